/*
 * Reads player feature switches from remote config, where the string "1" means on and each switch
 * defaults to "1", and decides whether debug printing is on. The print decision and the downgrade
 * and no-try switches are computed on first call and then kept in static fields, so later config
 * changes do not reach them. The play-mode and clear-cache switches are re-read on every call. The
 * force-load value is a plain string read from config.
 */
package com.youku.oneplayer;

import android.util.Log;

import com.youku.middlewareservice.provider.config.ConfigProvider;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.newdetail.DetailPerfDebug;

public class PlayerConfigs {
    private static Boolean needPrintCache;
    private static Boolean spareFlag;
    private static Boolean downgradeEnabledCache;
    private static String forceLoadConfigCache;
    private static Boolean noTryEnabledCache;
    public static boolean needPrint() {
        // Computed once. Debuggable builds always print; other builds print only for short version
        // names with the perf log switch on.
        if (null == needPrintCache) {
            if (AppInfoProvider2.isDebuggable()) {
                needPrintCache = true;
            } else {
                try {
                    int dotCount = AppInfoProvider2.getVersionName().split("\\.").length;
                    if (dotCount <= 3 && DetailPerfDebug.isOpenLog()) {
                        needPrintCache = true;
                    } else {
                        needPrintCache = false;
                    }
                } catch (Throwable e) {
                    // Any failure while reading the version name or the log switch turns printing
                    // off rather than propagating.
                    needPrintCache = false;
                }
            }
        }
        // Logs on every call, including calls answered from the cache.
        Log.e("CommonUtils", "sNeedPrint = " + needPrintCache);
        return needPrintCache;
    }

    public static boolean isPlayModeEnabled() {
        return "1".equals(ConfigProvider.getConfig("oneplayer_play_mode_config", "enable_play_mode", "1"));
    }

    public static boolean isDowngradeEnabled() {
        if (null != downgradeEnabledCache) {
            return downgradeEnabledCache;
        }
        downgradeEnabledCache = "1".equals(ConfigProvider.getConfig("oneplayer_downgrade_config", "enable_downgrade", "1"));
        return downgradeEnabledCache;
    }

    public static String getDowngradeForceLoadConfig() {
        if (null != forceLoadConfigCache) {
            return forceLoadConfigCache;
        }
        // An empty result means no plugin is force-loaded, and the caller then returns false for
        // every name.
        return ConfigProvider.getConfig("oneplayer_downgrade_config_force_load", "force_load", "");
    }

    public static boolean isNoTryEnabled() {
        if (null != noTryEnabledCache) return noTryEnabledCache;
        noTryEnabledCache = "1".equals(ConfigProvider.getConfig("oneplayer_plugin", "enable_no_try", "1"));
        return noTryEnabledCache;
    }

    public static boolean isClearCacheEnabled() {
        return "1".equals(ConfigProvider.getConfig("oneplayer_play_mode_config", "enable_clear_cache", "1"));
    }

}
