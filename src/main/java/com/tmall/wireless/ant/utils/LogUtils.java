/*
 * Writes the experiment client's messages to the Android log under one tag: plain messages at
 * debug level, errors at error level and caught exceptions as warnings.
 */
package com.tmall.wireless.ant.utils;

import android.util.Log;

/** Logging of the A/B experiment client. */
public class LogUtils {
    private static final String TAG = "Ant";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void logError(Throwable e) {
        Log.e(TAG, "error", e);
    }

    public static void logException(Throwable e) {
        Log.w(TAG, "exception", e);
    }
}
