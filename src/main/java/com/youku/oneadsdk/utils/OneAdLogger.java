package com.youku.oneadsdk.utils;

import android.util.Log;

import com.youku.middlewareservice.provider.info.AppInfoProviderProxy;

/**
 * Log of the ad sdk; debug lines only in debuggable builds.
 */
public class OneAdLogger {
    public static final boolean DEBUG = AppInfoProviderProxy.isDebuggable();

    public static void d(String tag, String msg) {
        if (DEBUG) {
            Log.d(tag, msg);
        }
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
