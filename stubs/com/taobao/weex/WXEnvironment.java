// Stand-in for the Weex engine SDK (renderer not rebuilt) (outside code, not served by any registry).
package com.taobao.weex;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import com.taobao.weex.utils.LogLevel;
import java.util.HashMap;
import java.util.Map;

/** Weex's environment values. */
public class WXEnvironment {
    public static Application sApplication;
    public static LogLevel sLogLevel = LogLevel.DEBUG;
    public static boolean sDebugServerConnectable;
    public static boolean sRemoteDebugMode;
    public static String sRemoteDebugProxyUrl = "";
    /** Whether the JS framework is up; it never is here. */
    public static boolean JsFrameworkInit;
    private static final Map<String, String> OPTIONS = new HashMap<>();

    public static void addCustomOptions(String key, String value) {
        OPTIONS.put(key, value);
    }

    public static Map<String, String> getConfig() {
        Map<String, String> config = new HashMap<>(OPTIONS);
        config.put("os", "android");
        config.put("osVersion", android.os.Build.VERSION.RELEASE);
        return config;
    }

    public static Application getApplication() {
        return sApplication;
    }

    public static boolean isApkDebugable() {
        return sApplication != null
                && (sApplication.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
