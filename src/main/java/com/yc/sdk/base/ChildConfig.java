/*
 * Holds child-mode settings backed by a private SharedPreferences file of the foundation
 * Application, remote config values, a system debug property, and checks built on AppInfo2's pid
 * and brand. While no Application is available, preference reads return null or defaults and
 * writes are skipped. The singleton comes from a holder class that the JVM initializes on the
 * first getInstance call.
 */
package com.yc.sdk.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.taobao.orange.OrangeConfig;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.sdk.business.service.IAppConfig;
import com.yc.sdk.util.SystemPropertyReader;

public class ChildConfig {

    private static ChildConfig instance;

    private ChildConfig() {
    }


    public static ChildConfig getInstance() {
        return ChildConfig.ChildConfigHolder.instance;
    }


    private static final class ChildConfigHolder {
        private static final ChildConfig instance = new ChildConfig();
    }


    public boolean isMuted() {
        SharedPreferences sharedPreferences = getPreferences();
        // Muted is the default: true when no preferences exist or the key was never written.
        return sharedPreferences == null || sharedPreferences.getBoolean("yk_child_is_muted", true);
    }

    public void setMute(boolean value) {
        SharedPreferences sharedPreferences = getPreferences();
        if (sharedPreferences == null) {
            return;
        }
        // apply writes asynchronously, unlike putPrefString, which uses commit and blocks until
        // the write finishes.
        sharedPreferences.edit().putBoolean("yk_child_is_muted", value).apply();
    }

    private boolean ready;

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public boolean isReady() {
        return ready;
    }


    public String getConfig(String key, String defaultValue) {
        return OrangeConfig.getInstance().getConfig("youku_child", key, defaultValue);
    }


    public SharedPreferences getPreferences() {
        if (com.yc.foundation.util.AppInfo2.getApplication() == null) {
            return null;
        }
        return com.yc.foundation.util.AppInfo2.getApplication().getSharedPreferences("yk_child_config", Context.MODE_PRIVATE);
    }


    public String getPrefString(String key, String def) {
        SharedPreferences sharedPreferences = getPreferences();
        if (sharedPreferences == null) {
            // Returns null, not def, when there is no Application.
            return null;
        }
        return sharedPreferences.getString(key, def);
    }

    public void putPrefString(String key, String value) {
        SharedPreferences sharedPreferences = getPreferences();
        if (sharedPreferences == null) {
            return;
        }
        sharedPreferences.edit().putString(key, value).commit();
    }


    /**
     * 当前机型是否在配置的黑名单中
     */
    public boolean isBlacklistedDevice() {
        String deviceName = Build.MODEL;
        String blackDevices = OrangeConfig.getInstance().getConfig("youku_child", "bbk_blacklist",
                "K5,H20,OPPO R7,OPPO R7s,vivo X5Max S,HM 2A,vivo X5S L,6607,m1,Lenovo A938t,vivo X5Max+,S3 Pro,S3 Prow");
        if (!TextUtils.isEmpty(blackDevices) && !TextUtils.isEmpty(deviceName)) {
            // Exact, case-insensitive match of each comma-separated entry against Build.MODEL;
            // entries are not trimmed, so "K5" matches model "k5" but " K5" would not. The
            // built-in list applies only when the config gives no value.
            for (String s : blackDevices.split(",")) {
                if (s != null && s.toLowerCase().equals(deviceName.toLowerCase())) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * 调试开关
     */
    public static String debugFlagCache = "";

    public static boolean isDebugEnabled() {
        if (TextUtils.isEmpty(debugFlagCache)) {
            debugFlagCache = SystemPropertyReader.get("debug.youku.child", "false");
        }
        return "true".equals(debugFlagCache);
    }

    public static boolean isEnglishLanguage() {
        // False when the preference is absent or there is no Application, since getPrefString then
        // yields "" or null.
        return "en".equals(ChildConfig.getInstance().getPrefString("yk_child_share_language", ""));
    }


    public static boolean isSpecialPidOne() {
        return "754962f13f739359".equals(AppInfo2.getPid());
    }

    public static boolean isSpecialDevice() {
        // The brand test is case-sensitive against the URL-encoded getBrand value.
        return "c90981b16bc363d4".equals(AppInfo2.getPid())
                || "alps".equals(AppInfo2.getBrand());
    }


    public static boolean isRestricted() {
        // Restricted when isSpecialDevice matches or the app config reports isXXYK as false.
        return isSpecialDevice() || !ServiceManager.getService(IAppConfig.class).isXXYK();
    }

}
