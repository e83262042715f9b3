/*
 * Sends SDK log messages to TLog when AdapterForTLog reports it is valid, and to android.util.Log
 * through print. The sDebug flag is true by default and gates most logcat output. Error logs
 * always reach logcat, and the one-argument debug and warn calls can write to both sinks. A
 * separate buffer collects timestamped lines through cacheLog until flushCache sends them as a
 * single error log.
 */
package com.youku.usercenter.account.util;

import android.text.TextUtils;
import android.util.Log;

import com.taobao.tlog.adapter.AdapterForTLog;

import java.util.Date;

public final class Logger {
    private static enum LogLevel {
        DEBUG, ERROR, INFO, VERBOSE, WARN;
    }

    /**
     * Set to true in the static block. setDebug can turn off logcat output for debug, warning and
     * stack-trace logging.
     */
    private static boolean sDebug;
    static
    {
        sDebug = true;
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static boolean isDebug() {
        return sDebug;
    }

    /**
     * The sinks are either-or here: a valid TLog gets the message alone, and logcat is only a
     * fallback when sDebug is on.
     */
    public static void d(String module, String msg) {
        if (AdapterForTLog.isValid()) {
            AdapterForTLog.logd(module, msg);
        } else if (sDebug) {
            print(LogLevel.DEBUG, module, msg, null);
        }
    }


    /**
     * Unlike d(module, msg), this writes to TLog and separately to logcat when sDebug is set, so
     * one message can appear in both.
     */
    public static void d(String msg) {
        if (AdapterForTLog.isValid()) {
            AdapterForTLog.logd("YKLogin.PassportSDK", msg);
        }
        if (sDebug) {
            print(LogLevel.DEBUG, "YKLogin.PassportSDK", msg, null);
        }
    }

    /**
     * Errors reach logcat whatever sDebug is, and also reach TLog when it is valid.
     */
    public static void e(String module, String msg) {
        if (AdapterForTLog.isValid()) {
            AdapterForTLog.loge(module, msg);
        }
        print(LogLevel.ERROR, module, msg, null);
    }

    public static void e(String msg) {
        if (AdapterForTLog.isValid()) {
            AdapterForTLog.loge("YKLogin.PassportSDK", msg);
        }
        print(LogLevel.ERROR, "YKLogin.PassportSDK", msg, null);
    }

    public static void w(String msg) {
        if (AdapterForTLog.isValid()) {
            AdapterForTLog.logw("YKLogin.PassportSDK", msg);
        }
        if (sDebug) {
            print(LogLevel.WARN, "YKLogin.PassportSDK", msg, null);
        }
    }

    /**
     * Only logcat receives the throwable, because TLog is not called here.
     */
    public static void w(String msg, Throwable t) {
        if (sDebug) {
            print(LogLevel.WARN, "YKLogin.PassportSDK", msg, t);
        }
    }

    public static void l(Throwable t) {
        if (sDebug) {
            t.printStackTrace();
        }
    }

    public static void logStackTrace(Throwable t) {
        l(t);
    }


    /**
     * A null message becomes the empty string before the Log call. INFO and VERBOSE are handled,
     * but no method in this class passes them.
     */
    private static void print(LogLevel level, String module, String msg,
                              Throwable t) {
        if (msg == null)
            msg = "";
        switch (level) {
            case DEBUG:
                if (t == null)
                    Log.d(module, msg);
                else
                    Log.d(module, msg, t);
                break;
            case ERROR:
                if (t == null)
                    Log.e(module, msg);
                else
                    Log.e(module, msg, t);
                break;
            case INFO:
                if (t == null)
                    Log.i(module, msg);
                else
                    Log.i(module, msg, t);
                break;
            case VERBOSE:
                if (t == null)
                    Log.v(module, msg);
                else
                    Log.v(module, msg, t);
                break;
            case WARN:
                if (t == null)
                    Log.w(module, msg);
                else
                    Log.w(module, msg, t);
                break;
        }
    }


    /**
     * Set to null by the first flush that finds content. After that, cacheLog drops every line and
     * flushCache does nothing.
     */
    private static StringBuilder cache = new StringBuilder();
    private static boolean enabled = false;

    /**
     * Buffers a log line until {@link #flushCache()}; once the buffer is full the line goes to TLog directly.
     */
    public static void cacheLog(String module, String log) {
        try {
            if (!TextUtils.isEmpty(log) && cache != null) {
                // The limit counts only the existing content plus the new log, not the date prefix
                // or newline. For example, 2000 buffered chars plus a 48-char log passes, and the
                // buffer ends up past 2048.
                if (cache.length() + log.length() <= 2048) {
                    Date date = new Date();
                    cache.append(date.toString() + ":" + log).append("\n");
                } else
                    AdapterForTLog.loge(TextUtils.isEmpty(module) ? "YKLogin.PassportSDK" : module + "cacheLog", log);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void flushCache() {
        try {
            if (cache != null && cache.length() > 0) {
                String log = cache.toString();
                // The buffer is emptied and nulled before logging, which makes the flush happen
                // only once.
                cache.delete(0, cache.length());
                cache = null;
                // Sent through e(), so the whole buffer reaches logcat, and also TLog when it is
                // valid, as one error entry.
                e("YKLogin.flushCache1", log);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
