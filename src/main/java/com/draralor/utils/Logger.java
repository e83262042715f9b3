/*
 * Routes every log call to android.util.Log under a chosen tag, with many alias methods funnelling
 * into d, e, v and the info and warn variants. Debug, verbose and info output is dropped while the
 * static DEBUG flag is false; warn and error output is written regardless. Messages pass through
 * text so that null becomes empty, and untagged calls read AppConfig.TAG on each call.
 */
package com.draralor.utils;

import android.util.Log;

/**
 * The app's log: debug, info and verbose lines only while {@link #DEBUG} is on; errors always.
 * Calls without a tag use {@link AppConfig#TAG}.
 */
public class Logger {
    private static final String DEFAULT_TAG = "Dalroria";

    /**
     * Read once from AppConfig.enabled when the class loads, so later changes to that value are
     * not seen; this field can itself be reassigned to switch debug output at runtime.
     */
    public static boolean DEBUG = AppConfig.enabled;

    private static String tag() {
        // Looked up on every call, so a TAG assigned after start takes effect; a null TAG falls
        // back to the fixed default.
        return AppConfig.TAG != null ? AppConfig.TAG : DEFAULT_TAG;
    }

    private static String text(String msg) {
        // Android's Log rejects a null message, so null is logged as an empty line instead.
        return msg == null ? "" : msg;
    }

    // ---- debug ----

    public static void d(String tag, String msg) {
        if (DEBUG) Log.d(tag, text(msg));
    }

    public static void d(String tag, String msg, Throwable t) {
        if (DEBUG) Log.d(tag, text(msg), t);
    }

    public static void d(String tag, Throwable t) {
        if (DEBUG) Log.d(tag, "", t);
    }

    public static void d(String msg) {
        if (DEBUG) Log.d(tag(), text(msg));
    }

    public static void b(String tag, String msg) {
        d(tag, msg);
    }

    public static void b(String tag, String msg, Throwable t) {
        d(tag, msg, t);
    }

    public static void c(String tag, String msg) {
        d(tag, msg);
    }

    public static void a(String msg) {
        d(msg);
    }

    public static void a(String tag, String msg, Throwable t) {
        // Unlike the one-argument a, this overload logs at error level and ignores DEBUG.
        e(tag, msg, t);
    }

    public static void debug(String msg) {
        d(msg);
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void debug(String tag, Throwable t) {
        d(tag, t);
    }

    public static void debugException(String tag, Throwable t) {
        d(tag, t);
    }

    public static void log(String msg) {
        d(msg);
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void log(String tag, Throwable t) {
        d(tag, t);
    }

    public static void log(String tag, String msg, Throwable t) {
        d(tag, msg, t);
    }

    public static void v(String tag, String msg) {
        if (DEBUG) Log.v(tag, text(msg));
    }

    public static void info(String msg) {
        if (DEBUG) Log.i(tag(), text(msg));
    }

    public static void info(String tag, String msg) {
        if (DEBUG) Log.i(tag, text(msg));
    }

    public static void warn(String msg) {
        // Warnings are not gated by DEBUG.
        Log.w(tag(), text(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, text(msg));
    }

    // ---- errors ----

    public static void e(String tag, String msg) {
        Log.e(tag, text(msg));
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, text(msg), t);
    }

    public static void e(String tag, Throwable t) {
        Log.e(tag, "", t);
    }

    public static void error(String msg) {
        Log.e(tag(), text(msg));
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }

    public static void error(String tag, Throwable t) {
        e(tag, t);
    }

    public static void error(String tag, String msg, Throwable t) {
        e(tag, msg, t);
    }

    public static void logException(String tag, Throwable t) {
        e(tag, t);
    }
}
