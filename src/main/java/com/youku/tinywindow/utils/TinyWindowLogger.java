/*
 * Writes debug-level log lines only while the static DEBUG flag is true; the flag starts false.
 */
package com.youku.tinywindow.utils;

import android.util.Log;

public class TinyWindowLogger {

    public static boolean DEBUG = false;

    public static void log(String tag, String log) {
        if (DEBUG) {
            Log.d(tag, log);
        }
    }
}
