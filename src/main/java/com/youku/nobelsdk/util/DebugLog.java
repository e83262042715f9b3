/*
 * Wraps android.util.Log calls behind one static flag that is off until setDebug(true); while it
 * is off, every method here does nothing. The one-argument e uses the fixed tag "NobelSDK".
 */
package com.youku.nobelsdk.util;

import android.util.Log;

/**
 * Debug log
 */
public class DebugLog {

    private static boolean mDebug = false;

    public static void setDebug(boolean isDebug) {
        mDebug = isDebug;
    }

    public static void d(String tag, String message) {
        if (mDebug) {
            Log.d(tag, message);
        }
    }

    public static void e(String tag, String message) {
        if (mDebug) {
            Log.e(tag, message);
        }
    }

    public static void e(String message) {
        if (mDebug) {
            Log.e("NobelSDK", message);
        }
    }
}
