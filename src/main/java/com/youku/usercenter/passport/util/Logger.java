/*
 * Thin wrapper over android.util.Log. A null message is logged as "null", and the default tag is
 * "YKLogin". Both stack-trace methods log at error level.
 */
package com.youku.usercenter.passport.util;

import android.util.Log;

/**
 * Log of the passport screens.
 */
public class Logger {

    private static final String TAG = "YKLogin";

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void printStackTrace(Throwable t) {
        Log.e(TAG, "", t);
    }

    public static void logStackTrace(Throwable t) {
        Log.e(TAG, "", t);
    }
}
