// Stand-in for the Weex 2 (MUS) engine SDK utilities (outside code, not served by any registry).
package com.taobao.android.weex_framework.util;

import android.util.Log;

/** The engine's log, to android.util.Log when open. */
public class MUSLog {
    private static final String TAG = "MUS";
    public static boolean devtoolEnabled;
    private static volatile boolean open = true;

    public static boolean isOpen() {
        return open;
    }

    public static void setOpen(boolean value) {
        open = value;
    }

    public static void d(String msg) {
        if (open) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        if (open) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (open) {
            Log.i(TAG, tag + ": " + msg);
        }
    }

    public static void i(Throwable e) {
        if (open) {
            Log.i(TAG, getErrorMessage(e));
        }
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(TAG, tag + ": " + msg);
    }

    public static void e(String tag, String msg) {
        Log.e(TAG, tag + ": " + msg);
    }

    public static void e(String tag, String msg, Throwable e) {
        Log.e(TAG, tag + ": " + msg, e);
    }

    /** A line for the developer tools' console (written to the log here). */
    public static void ct(String msg) {
        Log.i(TAG, "[console] " + msg);
    }

    public static void logDebugMessage(String msg) {
        Log.d(TAG, "[debug] " + msg);
    }

    /** A developer message; shown in the log (no toast from a background engine). */
    public static void showToast(String msg) {
        Log.i(TAG, "[toast] " + msg);
    }

    /** A line about one page (the engine's page object), tagged with it. */
    public static void info(Object instance, String msg) {
        i("[" + instance + "] " + msg);
    }

    public static void warn(Object instance, String msg) {
        w("[" + instance + "] " + msg);
    }

    public static void error(Object instance, String msg, Throwable e) {
        e("[" + instance + "]", msg, e);
    }

    public static String getErrorMessage(Throwable e) {
        return e == null ? "" : e.getClass().getName() + ": " + e.getMessage();
    }
}
