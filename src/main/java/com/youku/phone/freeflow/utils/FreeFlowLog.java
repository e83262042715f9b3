package com.youku.phone.freeflow.utils;

import android.util.Log;

import com.youku.middlewareservice.provider.info.AppInfoProvider2;

/**
 * The free-flow log: debug and info lines only in debuggable builds, errors always. Every line
 * carries the "FreeFlow" prefix in its tag.
 */
public class FreeFlowLog {
    private static final String PREFIX = "FreeFlow.";

    private static String tag(String tag) {
        return PREFIX + (tag != null ? tag : "");
    }

    public static void logDebug(String tag, String msg) {
        if (AppInfoProvider2.isDebuggable()) {
            Log.d(tag(tag), msg == null ? "" : msg);
        }
    }

    public static void logInfo(String tag, String msg) {
        if (AppInfoProvider2.isDebuggable()) {
            Log.i(tag(tag), msg == null ? "" : msg);
        }
    }

    public static void logError(String tag, String msg) {
        Log.e(tag(tag), msg == null ? "" : msg);
    }

    /** A line about the free-flow SDK itself. */
    public static void logSdk(String msg) {
        logDebug("sdk", msg);
    }
}
