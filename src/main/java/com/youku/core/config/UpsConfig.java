/*
 * Holds preference key and mode names as mutable public static strings, decides once per process
 * whether the feature is available, and stores string values in the shared preferences file named
 * eggDialog.
 */
package com.youku.core.config;

import android.content.Context;
import android.content.SharedPreferences;

public class UpsConfig {
    public static String SPDY_SWITCH = "network_spdy";

    public static String SSL_SWITCH = "network_ssl";

    public static String HTTPS_VALIDATION = "network_httpsValidation";

    public static String UPS_IP_KEY = "network_ups_ip";

    public static String UPS_HOST_KEY = "network_ups_host";

    public static String UPS_MTOP_KEY = "ups_mtop";

    public static String UPS_CHECK = "ups_check";

    public static String TRUE_VALUE = "true";

    public static String FALSE_VALUE = "false";

    private static int availableState = -1; // -1：未计算, 0：不可用, 1：可用

    public static String upsMode;

    public static String UPS_DEFAULT = "ups_default";

    public static String UPS_HTTP = "ups_http";

    public static String UPS_MTOP_TYPE = "ups_mtop";

    /**
     * The result is computed on the first call and cached in availableState; debug builds are
     * available, other builds are unavailable only when the version name splits into exactly three
     * dot-separated parts.
     */
    public static boolean isAvailable() {
        if (availableState < 0) {
            // 如果是调试包,直接可用
            if (com.youku.core.context.AppContext.isDebuggable()) {
                availableState = 1;
            } else {// 非调试包: 版本号为三段时不可用,否则可用
                String[] versionArray = com.youku.core.context.AppContext.getVersionName().split("\\.");
                if (versionArray.length == 3) {
                    availableState = 0;
                } else {
                    availableState = 1;
                }
            }

        }
        return (availableState != 0);
    }

    public static void putEggValue(Context context, String key, String value) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences("eggDialog", Context.MODE_MULTI_PROCESS);
            // Nothing is written when context is null; commit blocks until the write finishes.
            sp.edit().putString(key, value).commit();
        }
    }

    public static String getEggValue(Context context, String key) {
        // Callers get an empty string both for a null context and for a missing key.
        String result = "";
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences("eggDialog", Context.MODE_MULTI_PROCESS);
            result = sp.getString(key, "");
        }
        return result;
    }
}
