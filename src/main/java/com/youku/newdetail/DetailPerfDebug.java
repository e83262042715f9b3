/*
 * Gates detail-page debug and performance-test switches behind three checks. The app version name
 * must have more than three dot-separated segments. Remote config
 * detail_perf_test_config/enable_perf_test must be "1", which is also its default. An Android
 * system property must then name the module or hold a count. System properties are read by
 * reflection on android.os.SystemProperties. Results are cached in static fields, but
 * perfTestValue and perfTestConfigValue are read again for as long as they stay empty.
 */
package com.youku.newdetail;

import android.text.TextUtils;

import com.youku.middlewareservice.provider.config.ConfigProvider;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;

import java.lang.reflect.Method;

public class DetailPerfDebug {

    private static int versionSegmentCount = -1;
    private static Boolean debugDetailEnabled;
    /**
     * Empty means not yet loaded; loadPerfTestValue keeps reading the property while this stays
     * empty.
     */
    private static String perfTestValue = "";
    private static String perfTestConfigValue = "";
    private static Boolean playPageRequestMethodEnabled;

    /**
     * 是否打印所有日志
     */
    public static boolean isOpenLog() {
        return isModuleEnabled("log");
    }

    /**
     * 是否公共框架模块
     */
    public static boolean isCoreEnabled() {
        return isModuleEnabled("core");
    }

    /**
     * 是否优酷接口数据模块
     */
    public static boolean isInterEnabled() {
        return isModuleEnabled("inter");
    }

    /***
     * 是否广告模块
     */
    public static boolean isAdEnabled() {
        return isModuleEnabled("ad");
    }


    /**
     * 是否弹幕模块
     */
    public static boolean isDanmakuEnabled() {
        return isModuleEnabled("dan");
    }

    /**
     * 是否评论模块
     */
    public static boolean isCommentEnabled() {
        return isModuleEnabled("comment");
    }

    /**
     * Module matching is a substring test on the property value. For example, "core,ad" enables
     * isCoreEnabled and isAdEnabled but not isCommentEnabled, and "danmaku" also satisfies the
     * "dan" check.
     */
    private static boolean isModuleEnabled(String module) {
        if (!hasFullVersionName()) {
            return false;
        }
        if (!isPerfTestEnabled()) {
            return false;
        }
        loadPerfTestValue();
        return perfTestValue.contains(module);
    }

    public static boolean hasFullVersionName() {
        if (versionSegmentCount == -1) {
            // "11.0.30.1000" splits into 4 segments and passes; "11.0.30" gives 3 and fails.
            versionSegmentCount = AppInfoProvider2.getVersionName().split("\\.").length;
        }
        return versionSegmentCount > 3;
    }

    /**
     * 版本号段数大于 3 且系统属性 debug.com.youku.detail.DebugUtils 为 true
     */
    public static boolean isDebugDetailEnabled() {
        if (debugDetailEnabled == null) {
            try {
                // Both conditions must hold. A throw while reading caches false, so the read is
                // not retried.
                debugDetailEnabled = hasFullVersionName()
                        && Boolean.parseBoolean(getSystemPropertyOrDefault("debug.com.youku.detail.DebugUtils", "false"));
            } catch (Throwable e) {
                debugDetailEnabled = false;
            }

        }
        return debugDetailEnabled;
    }

    private static boolean isPerfTestEnabled() {
        // Any non-empty config answer is cached; only an empty one causes another lookup.
        if (TextUtils.isEmpty(perfTestConfigValue)) {
            perfTestConfigValue = ConfigProvider.getConfig("detail_perf_test_config", "enable_perf_test", "1");
        }
        return "1".equals(perfTestConfigValue);
    }

    private static void loadPerfTestValue() {
        if (!TextUtils.isEmpty(perfTestValue)) {
            return;
        }
        try {
            // getSystemProperty yields "" when the property is unset or reflection fails, which
            // keeps this value empty.
            perfTestValue = getSystemProperty("debug.com.youku.detail.PerfTest");
        } catch (Throwable e) {
            perfTestValue = "";
        }
    }

    /**
     * Returns null for an empty key or on a throw; parseInt(null) in readPerfIntProperty then
     * throws, giving -1.
     */
    private static String readSystemPropertyQuietly(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        try {
            return getSystemProperty(key);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Calls the one-argument SystemProperties.get by reflection. Any exception is swallowed and ""
     * is returned.
     */
    public static String getSystemProperty(String key) {
        String ret = "";
        try {
            Class<?> SystemProperties = Class.forName("android.os.SystemProperties");
            Method get = SystemProperties.getMethod("get", new Class<?>[]{String.class});
            ret = (String) get.invoke(SystemProperties, new Object[]{key});
        } catch (Exception e) {

        }
        return ret;
    }

    /**
     * The two-argument get returns defaultValue for an unset key, and defaultValue is also kept if
     * reflection fails.
     */
    public static String getSystemPropertyOrDefault(String key, String defaultValue) {
        String ret = defaultValue;
        try {
            Class<?> SystemProperties = Class.forName("android.os.SystemProperties");
            Method get = SystemProperties.getMethod("get", String.class, String.class);
            ret = (String) get.invoke(SystemProperties, key, defaultValue);
        } catch (Exception e) {

        }
        return ret;
    }


    public static int getPluginTotalCreateCount() {
        return readPerfIntProperty("debug.com.youku.detail.PerfTest.pluginTotalCreate");
    }

    public static int getPluginCreateCount() {
        return readPerfIntProperty("debug.com.youku.detail.PerfTest.pluginCreate");
    }

    public static int getEventHandleLevel1Count() {
        return readPerfIntProperty("debug.com.youku.detail.PerfTest.eventHandle_level_1");
    }

    public static int getEventHandleLevel2Count() {
        return readPerfIntProperty("debug.com.youku.detail.PerfTest.eventHandle_level_2");
    }

    public static int getMethodInvokeLevel1Count() {
        return readPerfIntProperty("debug.com.youku.detail.PerfTest.methodInvoke_level_1");
    }

    public static int getMethodInvokeLevel2Count() {
        return readPerfIntProperty("debug.com.youku.detail.PerfTest.methodInvoke_level_2");
    }

    /**
     * Returns -1 when a gate fails, the property is absent, or it is not an integer; "12" gives
     * 12, "abc" gives -1.
     */
    private static int readPerfIntProperty(String key) {
        if (!hasFullVersionName()) {
            return -1;
        }
        if (!isPerfTestEnabled()) {
            return -1;
        }
        String value = readSystemPropertyQuietly(key);
        try {
            return Integer.parseInt(value);
        } catch (Throwable e) {
            return -1;
        }
    }

    /**
     * Computed once per process; remote config default "1" means enabled.
     */
    public static Boolean isPlayPageRequestMethodEnabled() {
        if (playPageRequestMethodEnabled == null) {
            playPageRequestMethodEnabled = "1".equals((ConfigProvider.getConfig("set_detail_play_page_request_method", "is_enable", "1")));
        }
        return playPageRequestMethodEnabled;
    }
}
