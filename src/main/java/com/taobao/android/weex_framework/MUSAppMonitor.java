/*
 * Writes page load milestones and errors to the Android log under one tag. Starts, successes and
 * events use debug level; render, refresh, script and general errors use warning; fatal errors use
 * error. The page info is printed through its toString, and a null info prints as "null".
 */
package com.taobao.android.weex_framework;

import android.util.Log;

/** Counts page loads and their failures: logs them, sends nothing. */
public class MUSAppMonitor {
    private static final String TAG = "MUSAppMonitor";

    public static void markStart(MUSInstanceMonitorInfo info, String msg) {
        Log.d(TAG, "start " + info + " " + msg);
    }

    public static void markSuccess(MUSInstanceMonitorInfo info) {
        Log.d(TAG, "success " + info);
    }

    public static void markError(MUSInstanceMonitorInfo info, String msg) {
        Log.w(TAG, "error " + info + ": " + msg);
    }

    /**
     * The code is passed as text, so code "12" logs as "render error 12" followed by the info and
     * the message.
     */
    public static void markRenderError(MUSInstanceMonitorInfo info, String code, String msg) {
        Log.w(TAG, "render error " + code + " " + info + ": " + msg);
    }

    public static void markRefreshError(MUSInstanceMonitorInfo info, String code, String msg) {
        Log.w(TAG, "refresh error " + code + " " + info + ": " + msg);
    }

    public static void markJsError(MUSInstanceMonitorInfo info, String code, String msg) {
        Log.w(TAG, "js error " + code + " " + info + ": " + msg);
    }

    public static void markFatalError(MUSInstanceMonitorInfo info, String code, String msg) {
        Log.e(TAG, "fatal error " + code + " " + info + ": " + msg);
    }

    public static void reportEvent(MUSInstanceMonitorInfo info, String event, String detail) {
        Log.d(TAG, "event " + event + " " + info + ": " + detail);
    }
}
