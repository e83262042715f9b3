/*
 * Wraps android.util.Log with methods that each print only while AppPreferences.isFlagBW is true,
 * replacing a null message with an empty string. The level and the enabled flags derived from it
 * are computed once at class load, and the logging methods here never consult them.
 */
package com.youku.helper;

import android.util.Log;

import com.youku.core.context.AppContext;
import com.youku.phone.AppPreferences;

public class Logger2 {

    public static int flags;

    static {
        // flags is copied when the class loads; later changes to AppPreferences.flags are not seen
        // here.
        flags = AppPreferences.flags;
    }
    /** 日志级别，可调试时为5，否则为0 */
    public static int level = AppContext.isDebuggable() ? 5 : 0;
    /**
     * Each flag is true when level exceeds its threshold, so level 5 turns all five on and level 0
     * turns all off; assigning level later does not update them.
     */
    public static boolean verboseEnabled = level > 4;
    public static boolean DEBUG = level > 3;
    public static boolean infoEnabled = level > 2;
    public static boolean warnEnabled = level > 1;
    public static boolean errorEnabled = level > 0;

    /**
     * 打印调试日志
     * 
     * @param tag
     *            日志标签
     * @param msg
     *            打印内容
     */
    public static void debug(final String tag, final String msg) {
        if (AppPreferences.isFlagBW) {
            Log.d(tag, msg == null ? "" : msg);
        }
    }

    public static void info(final String msg) {
        if (AppPreferences.isFlagBW) {
            Log.i("LXF", msg == null ? "" : msg);
        }
    }

    public static void errorShort(final String msg) {
        if (AppPreferences.isFlagBW) {
            Log.e("WZ", msg == null ? "" : msg);
        }
    }

    public static void debugDefault(final String msg) {
        if (AppPreferences.isFlagBW) {
            Log.d("Youku", msg == null ? "" : msg);
        }
    }

    public static void error(final String tag, final String msg) {
        if (AppPreferences.isFlagBW) {
            Log.e(tag, msg == null ? "" : msg);
        }
    }

    public static void errorWithThrowable(final String msg, final Throwable throwable) {
        if (AppPreferences.isFlagBW) {
            Log.e("Youku", msg == null ? "" : msg, throwable);
        }
    }
}
