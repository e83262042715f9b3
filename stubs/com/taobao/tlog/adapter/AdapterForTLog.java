// Stand-in for the on-device log SDK's adapter (outside code, not served by any registry): writes to
// android.util.Log.
package com.taobao.tlog.adapter;

import android.util.Log;

public class AdapterForTLog {

    /** The log is always there to write to. */
    public static boolean isValid() {
        return true;
    }

    /** The lowest level written: everything from debug up. */
    public static String getLogLevel() {
        return "DEBUG";
    }

    public static void logv(String tag, String msg) {
        Log.v(String.valueOf(tag), String.valueOf(msg));
    }

    public static void logd(String tag, String msg) {
        Log.d(String.valueOf(tag), String.valueOf(msg));
    }

    public static void logi(String tag, String msg) {
        Log.i(String.valueOf(tag), String.valueOf(msg));
    }

    public static void logw(String tag, String msg) {
        Log.w(String.valueOf(tag), String.valueOf(msg));
    }

    public static void logw(String tag, String msg, Throwable t) {
        Log.w(String.valueOf(tag), String.valueOf(msg), t);
    }

    public static void loge(String tag, String msg) {
        Log.e(String.valueOf(tag), String.valueOf(msg));
    }

    public static void loge(String tag, String msg, Throwable t) {
        Log.e(String.valueOf(tag), String.valueOf(msg), t);
    }
}
