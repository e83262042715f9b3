/*
 * Forwards log messages to android.util.Log, prefixed with the calling thread's description, only
 * when the app reports itself as debuggable. The flag is read once when the class loads, so later
 * changes are not seen. Every method returns 0 whether or not it logged, and the named variants
 * just delegate to the short ones.
 */
package com.youku.smartpaysdk.util;

import android.util.Log;

import com.youku.middlewareservice.provider.info.AppInfoProvider2;

public class LogUtils2 {
    private static boolean mDebug;

    static {
        if(AppInfoProvider2.isDebuggable()){
            mDebug = true;
        }else{
            mDebug = false;
        }
    }

    public static int d(String tag, String msg) {
        if (mDebug) {
            Log.d(tag, formatMessage(msg));
        }
        return 0;
    }

    public static int e(String tag, String msg) {
        if (mDebug) {
            Log.e(tag, formatMessage(msg));
        }
        return 0;
    }
    /**
     * Logs only exception.toString(), so the stack trace is not included.
     */
    public static int errorWithException(String tag, Exception exception) {
        if (mDebug) {
            Log.e(tag, formatMessage(exception.toString()));
        }
        return 0;
    }

    public static int i(String tag, String msg) {
        if (mDebug) {
            Log.i(tag, formatMessage(msg));
        }
        return 0;
    }
    /**
     * Uses the fixed tag "LogUtils".
     */
    public static int i(String msg) {
        if (mDebug) {
            Log.i("LogUtils", formatMessage(msg));
        }
        return 0;
    }

    public static int debug(String tag, String msg) {
        return d(tag, msg);
    }

    public static int info(String tag, String msg) {
        return i(tag, msg);
    }

    public static int error(String tag, String msg) {
        return e(tag, msg);
    }

    public static int infoDefaultTag(String msg) {
        return i(msg);
    }

    public static int infoDefaultTag(String tag, String msg) {
        return i(tag, msg);
    }

    private static String formatMessage(String msg) {
        return Thread.currentThread().toString() + ": " + msg;
    }
}
