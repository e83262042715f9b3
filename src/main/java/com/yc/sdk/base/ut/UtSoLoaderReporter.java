/*
 * Sends a page_so_loader custom event unless the load succeeded on an app version already recorded
 * in preferences; the first call after a version change stores the new version and flags the event
 * as first.
 */
package com.yc.sdk.base.ut;

import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.AppInfo2;
import com.yc.sdk.business.AppPreferences;
import com.yc.sdk.business.service.IUTBase;

import java.util.HashMap;
import java.util.Map;

public class UtSoLoaderReporter {
    public static void reportPageSoLoad(String controlName, boolean isReady) {
        String sdkVersionCode = AppPreferences.getSolidVersionContext();
        // Compares the running app versionName with the version saved by the previous report.
        boolean isCurrentVersion = (AppInfo2.getVersionName().equals(sdkVersionCode)) ? true : false;
        //如果so加载成功并且不是版本更新的第一次加载就跳过
        if(isReady && isCurrentVersion)return;
        //版本更新时第一次加载
        if (!isCurrentVersion) {
            // The version is saved before sending, so a later call on this version counts as not
            // first and is skipped if the load succeeded.
            AppPreferences.setSolidVersionContext(AppInfo2.getVersionName());
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("isReady", isReady + "");
        map.put("isFirst", isCurrentVersion ? "false" : "true");
        IUTBase ut = ServiceManager.getService(IUTBase.class);
        ut.utCustomEvent("page_so_loader", 19999, controlName, null, map);
    }
}
