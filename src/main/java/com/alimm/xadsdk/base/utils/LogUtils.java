/*
 * Logs every message under the "AdSdk" tag with a "[name] " prefix, choosing a level per method.
 * When debug mode is off and the "debug.ad.printLog" system property reads "1", every method logs
 * at error level instead of its own. The property is read on first use and the result is cached.
 * Turning debug mode on bypasses both the cache and the override.
 */
package com.alimm.xadsdk.base.utils;

import android.text.TextUtils;
import android.util.Log;

import com.youku.oneadsdk.utils.AdUtils2;

public class LogUtils {
    /**
     * Public and mutable; setting it true turns off the error-level override and enables
     * logDebugArgs output.
     */
    public static boolean DEBUG = false;
    private static final String AD_TAG = "AdSdk";
    /**
     * A null value means the property has not been read yet. After the first read it holds the
     * cached result, and nothing in this class resets it.
     */
    private static Boolean printLogEnabled = null;

    public static void setDebugMode(boolean debug) {
        DEBUG = debug;
    }

    /**
     * Outside debug mode, the "debug.ad.printLog" property set to "1" routes all logs to error level.
     */
    private static boolean isPrintLog() {
        // Debug mode is checked before the cache, so turning DEBUG on later restores normal levels
        // even if the property was already cached as "1".
        if (DEBUG) {
            return false;
        }
        if (printLogEnabled != null) {
            return printLogEnabled;
        }

        printLogEnabled = "1".equals(
                AdUtils2.getSystemProperty("debug.ad.printLog", "0"));
        return printLogEnabled;
    }

    public static void v(String name, String log) {
        if (isPrintLog()) {
            Log.e(AD_TAG, "[" + name + "] " + log);
            return;
        }
        Log.v(AD_TAG, "[" + name + "] " + log);
    }

    public static void d(String name, String log) {
        if (isPrintLog()) {
            Log.e(AD_TAG, "[" + name + "] " + log);
            return;
        }
        Log.d(AD_TAG, "[" + name + "] " + log);
    }

    public static void d(String name, String log, Throwable tr) {
        if (isPrintLog()) {
            Log.e(AD_TAG, "[" + name + "] " + log, tr);
            return;
        }
        Log.d(AD_TAG, "[" + name + "] " + log, tr);
    }

    public static void i(String name, String log) {
        if (isPrintLog()) {
            Log.e(AD_TAG, "[" + name + "] " + log);
            return;
        }
        Log.i(AD_TAG, "[" + name + "] " + log);
    }

    public static void i(String name, String log, Throwable tr) {
        if (isPrintLog()) {
            Log.e(AD_TAG, "[" + name + "] " + log, tr);
            return;
        }
        Log.i(AD_TAG, "[" + name + "] " + log, tr);
    }

    public static void w(String name, String log) {
        if (isPrintLog()) {
            Log.e(AD_TAG, "[" + name + "] " + log);
            return;
        }
        Log.w(AD_TAG, "[" + name + "] " + log);
    }

    public static void e(String name, String log) {
        if (isPrintLog()) {
            Log.e(AD_TAG, "[" + name + "] " + log);
            return;
        }
        Log.e(AD_TAG, "[" + name + "] " + log);
    }

    public static void e(String name, String log, Throwable tr) {
        if (isPrintLog()) {
            Log.e(AD_TAG, "[" + name + "] " + log, tr);
            return;
        }

        Log.e(AD_TAG, "[" + name + "] " + log, tr);
    }

    public static void logDebugArgs(String name, String... args) {
        if (isPrintLog()) {
            Log.e(AD_TAG, buildMessage(name, args));
            return;
        }

        // Outside debug mode and without the property override, these messages are dropped
        // entirely, unlike d(), which always logs.
        if (DEBUG) {
            Log.d(AD_TAG, buildMessage(name, args));
        }
    }

    public static void logErrorArgs(String name, Throwable tr, String... args) {
        if (isPrintLog()) {
            Log.e(AD_TAG, buildMessage(name, args), tr);
            return;
        }
        Log.e(AD_TAG, buildMessage(name, args), tr);
    }

    private static String buildMessage(String name, String... args) {
        StringBuilder builder = new StringBuilder();
        builder.append("[")
                .append(name)
                .append("] ");
        // Null or empty args are skipped and the rest are joined without separators; for example,
        // name "X" with args "a", null, "b" gives "[X] ab".
        for (String arg : args) {
            if (!TextUtils.isEmpty(arg)) {
                builder.append(arg);
            }
        }

        return builder.toString();
    }
}
