/*
 * A static logging front end over android.util.Log, with a shared default tag and on/off flags
 * derived from logLevel. The flags are computed when the class loads and recomputed only by
 * setDebugMode, so assigning logLevel directly leaves them unchanged. The longer-named methods
 * just forward to the short ones.
 */
package com.yc.foundation.util;

import android.util.Log;

import com.taobao.tao.log.TLog;

public class Logger2 {
    /**
     * Used by the overloads without a tag argument; it is null until setTag is called.
     */
    private static String tag;
    public static int logLevel = 1;
    public static boolean verboseEnabled = logLevel > 4;
    public static boolean DEBUG = logLevel > 3;
    public static boolean infoEnabled = logLevel > 2;
    public static boolean warnEnabled = logLevel > 1;
    public static boolean errorEnabled = logLevel > 0;

    public static void setTag(String tag) {
        Logger2.tag = tag;
    }

    public static void setDebugMode(boolean enabled) {
        // Level 5 makes every flag true; level 1 leaves only errorEnabled, since 1 > 0 is the only
        // check that holds.
        logLevel = enabled ? 5 : 1;
        verboseEnabled = logLevel > 4;
        DEBUG = logLevel > 3;
        infoEnabled = logLevel > 2;
        warnEnabled = logLevel > 1;
        errorEnabled = logLevel > 0;
    }

    public static void v(String tag, String msg) {
        // Verbose, debug and warning output are all gated by DEBUG, so at level 1 they are silent.
        if (DEBUG)
            Log.v(tag, msg == null ? "" : msg);
    }

    public static void v(String m) {
        if (DEBUG)
            Log.v(tag, m == null ? "" : m);
    }

    public static void d(String tag, String msg) {
        if (DEBUG)
            Log.d(tag, msg == null ? "" : msg);
    }

    public static void w(String tag, String msg) {
        if (DEBUG)
            Log.w(tag, msg == null ? "" : msg);
    }

    public static void tlogError(String tag, String msg, Throwable tr) {
        // Always forwards to TLog, whatever the level flags are.
        TLog.loge(tag, msg, tr);
    }

    public static void d(String tag, String msg, Throwable t) {
        if (DEBUG)
            Log.d(tag, msg == null ? "" : msg, t);
    }

    public static void d(String msg) {
        if (DEBUG)
            Log.d(tag, msg == null ? "" : msg);
    }

    public static void d(String msg, Throwable t) {
        if (DEBUG)
            Log.d(tag, msg == null ? "" : msg, t);
    }

    public static void e(String tag, String msg) {
        if (errorEnabled) {
            // The prefix is concatenated, so a null msg logs as "YKCD null", unlike the other
            // overloads, which substitute "".
            Log.e(tag, "YKCD " + msg);
        }
    }

    public static void e(String tag, String msg, Throwable t) {
        if (errorEnabled)
            Log.e(tag, msg == null ? "" : msg, t);
    }

    public static void e(String msg) {
        if (errorEnabled)
            Log.e(tag, msg == null ? "" : msg);
    }

    public static void e(String msg, Throwable t) {
        if (errorEnabled)
            Log.e(tag, msg == null ? "" : msg, t);
    }

    public static void debug(String msg) {
        d(msg);
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void verbose(String msg) {
        v(msg);
    }

    public static void verbose(String tag, String msg) {
        v(tag, msg);
    }

    public static void warn(String msg) {
        w(tag, msg);
    }

    public static void warn(String tag, String msg) {
        w(tag, msg);
    }

    public static void error(String msg) {
        e(msg);
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }

    public static void error(String msg, Throwable t) {
        e(msg, t);
    }

    public static void error(String tag, String msg, Throwable t) {
        e(tag, msg, t);
    }
}
