// Stand-in for the Weex 2 (MUS) engine SDK utilities (outside code, not served by any registry).
package com.taobao.android.weex_framework.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The engine's remote switches; with no config service each answers its default. */
public class MUSConfigUtil {
    private static final MUSConfigUtil INSTANCE = new MUSConfigUtil();

    public static MUSConfigUtil getInstance() {
        return INSTANCE;
    }

    public String getConfig(String group, String key, String defaultValue) {
        return defaultValue;
    }

    public static Map<String, Object> getBundleOptions(String url) {
        return new HashMap<>();
    }

    public static List<String> getDefaultArgs(String url) {
        return new ArrayList<>();
    }

    public static float getWhiteScreenThreshold(String url) {
        return 1f;
    }

    public static boolean isAsyncDownloadEnabled() {
        return false;
    }

    public static boolean isPlatformViewCheckEnabled() {
        return false;
    }

    public static boolean isSimpleCallbackQueueEnabled() {
        return false;
    }

    public static boolean isUnicornFatalReportEnabled() {
        return false;
    }

    public static boolean isUnicornReportEnabled() {
        return false;
    }

    /** "key=true,key2=false". */
    public static String toConfigString(Map<String, Boolean> config) {
        StringBuilder sb = new StringBuilder();
        if (config != null) {
            for (Map.Entry<String, Boolean> e : config.entrySet()) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(e.getKey()).append('=').append(e.getValue());
            }
        }
        return sb.toString();
    }
}
