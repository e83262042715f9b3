/*
 * Static logging helpers that format printf-style messages with java.util.Formatter and write them
 * to Android's Log. logToAll also passes the unformatted format and arguments to an optional
 * adaptor injected from outside, so the adaptor does its own formatting.
 */
package com.youku.media.arch.instruments.utils;

import android.util.Log;

import java.util.Formatter;

/**
 * simple logger tool;
 * it provides a possibility to inject loggers from outside;
 */
public class Logger {

    public enum LogLevel {
        VERBOSE, DEBUG, INFO, WARNING, ERROR, FATAL
    }

    public interface RemoteLogAdaptor {
        void log(String tag, String format, Object... args);
    }

    private static RemoteLogAdaptor remoteAdaptor;

    public static void setRemoteAdaptor(RemoteLogAdaptor adaptor) {
        Logger.remoteAdaptor = adaptor;
    }

    public static void logToAll(String tag, String format, Object ... args) {
        debug(tag, format, args);
        // The field is read once into a local, so a concurrent setRemoteAdaptor(null) cannot null
        // it between the check and the call.
        RemoteLogAdaptor adaptor = remoteAdaptor;
        if (adaptor != null) {
            adaptor.log(tag, format, args);
        }
    }

    public static void debug(String tag, String format, Object ... args) {
        if (isLoggable(LogLevel.DEBUG)) {
            Log.d(tag, new Formatter().format(format, args).toString());
        }
    }

    public static void  error(String tag, String format, Object ... args) {
        if (isLoggable(LogLevel.ERROR)) {
            Log.e(tag, new Formatter().format(format, args).toString());
        }
    }

    /**
     * Every level passes, so debug and error always write.
     */
    private static boolean isLoggable(LogLevel level) {
        return true;
    }
}
