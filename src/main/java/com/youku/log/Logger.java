/*
 * Forwards debug and error lines to android.util.Log, turning a null message into the text "null".
 */
package com.youku.log;

import android.util.Log;

/** The app's log lines. */
public class Logger {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
