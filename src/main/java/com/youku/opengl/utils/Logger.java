package com.youku.opengl.utils;

/** Logging of the GL video views, through the logger the player sets. */
public class Logger {
    public static boolean DEBUG = false;
    private static volatile ITLogger sLogger;

    /** Where the GL views' log lines go; each method is optional. */
    public interface ITLogger {
        default void d(String tag, String msg) {
        }

        default void i(String tag, String msg) {
        }

        default void e(String tag, String msg) {
        }

        default void w(String tag, String msg) {
        }

        default void log(String msg) {
        }

        default void loge(String msg) {
        }

        default void loge(String msg, Throwable e) {
        }
    }

    public static void setTLogger(ITLogger logger) {
        sLogger = logger;
    }

    public static void log(String msg) {
        ITLogger logger = sLogger;
        if (DEBUG && logger != null) {
            logger.log(msg);
        }
    }

    public static void loge(String msg, Throwable e) {
        ITLogger logger = sLogger;
        if (logger != null) {
            logger.loge(msg, e);
        }
    }
}
