package com.youku.android.utils;

import android.util.Log;

import com.taobao.tlog.adapter.AdapterForTLog;

/**
 * Logs of the render engine: to the app's file log, and also to logcat when asked.
 */
public class OprLogUtils {

    public static void TLogPrint(String tag, String msg) {
        AdapterForTLog.logi(tag, msg);
    }

    public static void TLogPrintWithLogcat(String tag, String msg) {
        AdapterForTLog.logi(tag, msg);
        Log.i(tag, msg == null ? "" : msg);
    }
}
