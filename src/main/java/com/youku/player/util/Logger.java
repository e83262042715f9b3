package com.youku.player.util;

import android.util.Log;

/**
 * Tagged log lines of the player, written through PlayerLog: debug lines only while
 * PlayerLog.DEBUG is on, info lines always, error lines always and to the app's log sender.
 */
public class Logger {

    public static void d(String tag, String msg) {
        PlayerLog.d(tag, msg);
    }

    public static void logi(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        PlayerLog.e(tag, msg);
    }

    public static void loge(String tag, String msg) {
        PlayerLog.loge(tag, msg);
    }
}
