// Stand-in for the image URL strategy SDK (outside code, not served by any registry).
package com.taobao.tao.image;

import android.util.Log;

/** The image strategy's log, to android.util.Log at or above a level. */
public class b_2 {
    private static int level = Log.WARN;

    public static void br(int minLevel) {
        level = minLevel;
    }

    public static void i(String tag, String msg) {
        if (Log.INFO >= level) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (Log.ERROR >= level) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
