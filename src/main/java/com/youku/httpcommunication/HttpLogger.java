/*
 * Wraps Android Log at three levels; String.valueOf turns a null message into the text null.
 */
package com.youku.httpcommunication;

import android.util.Log;

/** Log lines of the HTTP layer. */
public class HttpLogger {

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
