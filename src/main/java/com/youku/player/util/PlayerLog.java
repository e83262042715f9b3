package com.youku.player.util;

import android.os.SystemClock;
import android.os.Trace;
import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Player log output. Debug lines reach logcat only while DEBUG is on; errors and play lines always
 * do, and they are also handed to TLogProxy for the app's log sender.
 */
public class PlayerLog {

    public static final String TAG = "YKPlayer";

    public static boolean DEBUG = false;

    private static final Map<String, Long> sBeginTimes = new ConcurrentHashMap<>();

    public static void setDebugMode(boolean debug) {
        DEBUG = debug;
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (DEBUG) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String format, Object... args) {
        if (DEBUG) {
            Log.d(tag, String.format(format, args));
        }
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
        TLogProxy.getInstance().log(tag, msg);
    }

    public static void loge(String tag, String msg) {
        e(tag, msg);
    }

    public static void playLog(String msg) {
        Log.i(TAG, String.valueOf(msg));
        TLogProxy.getInstance().log(TAG, msg);
    }

    public static void logWithKey(String key, String msg) {
        playLog("[" + key + "] " + msg);
    }

    /**
     * Starts timing the named step; end() with the same name logs the elapsed milliseconds.
     */
    public static void begin(String name) {
        sBeginTimes.put(name, SystemClock.elapsedRealtime());
    }

    public static void end(String name) {
        Long start = sBeginTimes.remove(name);
        if (start != null) {
            d(TAG, name + " cost " + (SystemClock.elapsedRealtime() - start) + "ms");
        }
    }

    /**
     * Opens a systrace section while DEBUG is on; each call needs a matching endTrace().
     */
    public static void beginTrace(String name) {
        if (DEBUG) {
            Trace.beginSection(name);
        }
    }

    public static void endTrace(String name) {
        if (DEBUG) {
            Trace.endSection();
        }
    }

    public static void traceBegin(String name) {
        beginTrace(name);
    }

    public static void traceEnd(String name) {
        endTrace(name);
    }
}
