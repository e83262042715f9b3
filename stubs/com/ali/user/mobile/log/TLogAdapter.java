// Stand-in for the Alibaba login SDK's log adapter (outside code, not served by any registry): writes to the Android log.
package com.ali.user.mobile.log;

import android.util.Log;

public class TLogAdapter {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }
}
