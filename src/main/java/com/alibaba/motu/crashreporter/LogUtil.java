/*
 * Writes the crash reporter's debug and error lines to the Android log under one shared tag.
 */
package com.alibaba.motu.crashreporter;

import android.util.Log;

/** Logging of the crash reporter. */
public class LogUtil {
    private static final String TAG = "MotuCrashReporter";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
