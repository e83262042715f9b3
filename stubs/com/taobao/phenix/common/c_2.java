// Stand-in for the Phenix image loading SDK (outside code, not served by any registry).
package com.taobao.phenix.common;

import android.util.Log;

/** The image loader's log, to android.util.Log at or above a minimum level. */
public class c_2 {
    private static final String TAG = "Phenix";
    private static int minLevel = Log.WARN;

    public static void setMinLevel(int level) {
        minLevel = level;
    }

    public static boolean isLoggable(int level) {
        return level >= minLevel;
    }

    public static void d(String module, String format, Object... args) {
        if (isLoggable(Log.DEBUG)) {
            Log.d(TAG, "[" + module + "] " + (args == null || args.length == 0 ? format : String.format(format, args)));
        }
    }

    public static void i(String module, String format, Object... args) {
        if (isLoggable(Log.INFO)) {
            Log.i(TAG, "[" + module + "] " + (args == null || args.length == 0 ? format : String.format(format, args)));
        }
    }

    public static void e(String module, String format, Object... args) {
        if (isLoggable(Log.ERROR)) {
            Log.e(TAG, "[" + module + "] " + (args == null || args.length == 0 ? format : String.format(format, args)));
        }
    }
}
