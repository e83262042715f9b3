/*
 * Resolves the ttid and pid channel ids once per process and caches them in static fields. Each id
 * is first read from preferences under a key that includes the app version name. If that is empty,
 * the code tries the manufacture channel config, then a string resource of the same name, then a
 * value from AppKeys. The value found is written back to preferences so later launches of the same
 * version skip the lookup. A new version name produces a new key, so the chain runs again after an
 * update.
 */
package com.youku.core.channel;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.youku.core.context.AppContext;
import com.youku.core.prefs.PrefsHelper;
import com.youku.core.prefs.StringUtils2;
import com.youku.phone.keycenter.AppKeys;

public class ChannelIdProvider {
    private static String ttid;
    private static String pid;

    public static String getTtid() {
        if (ttid == null) {
            // With version name "8.0.1" the key is "ttid_8.0.1".
            String ttidKey = "ttid_" + AppContext.getVersionName();
            String ttid = PrefsHelper.getString(ttidKey, "");
            if (StringUtils2.isEmpty(ttid)) {
                ttid = ChannelInfo.getChannelId();
                if (!TextUtils.isEmpty(ttid)) {
                    Log.e("YoukuChannelUtil", "get cid=" + ttid);
                }
                if (StringUtils2.isEmpty(ttid)) {
                    ttid = getResourceString("ttid");
                    if (StringUtils2.isEmpty(ttid)) {
                        ttid = AppKeys.getPlatformId();
                    }
                }
                PrefsHelper.putCoreString(ttidKey, ttid);
            }
            // The static field is set even when preferences supplied the value, so later calls
            // return without touching preferences.
            ChannelIdProvider.ttid = ttid;
        }
        return ttid;
    }

    public static String getPid() {
        if (pid == null) {
            // Same per-version scheme as the ttid, for example "ykpid_8.0.1".
            String pidKey = "ykpid_" + AppContext.getVersionName();
            String pid = PrefsHelper.getString(pidKey, "");
            if (StringUtils2.isEmpty(pid)) {
                pid = ChannelInfo.getPid();
                if (!TextUtils.isEmpty(pid)) {
                    Log.e("YoukuChannelUtil", "get pid=" + pid);
                }
                if (StringUtils2.isEmpty(pid)) {
                    pid = getResourceString("ykpid");
                    if (StringUtils2.isEmpty(pid)) {
                        pid = AppKeys.getWirelessPid();
                    }
                }
                PrefsHelper.putCoreString(pidKey, pid);
            }
            ChannelIdProvider.pid = pid;
        }
        return pid;
    }


    public static String getBuildId() {
        return getResourceString("build_id");
    }

    /**
     * Looks up a string resource by its name in the app's own package. getIdentifier returns 0
     * when no such resource exists, and the method then returns "".
     */
    public static String getResourceString(String value) {
        Context context = AppContext.getApplicationContext();
        int id = context.getResources().getIdentifier(value, "string", context.getPackageName());
        if (id > 0) {
            return context.getString(id);
        }
        return "";
    }

}
