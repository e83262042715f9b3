/*
 * Static facade that forwards debug and error calls to a swappable ILogger, which starts as a
 * disabled AndroidLogger.
 */
package com.youku.arch.solid.log;

public class SolidLog {
    private static ILogger logger = new AndroidLogger(false);

    public static void setLogger(ILogger log) {
        // A null argument keeps the current logger.
        if(log != null) {
            logger = log;
        }
    }

    public static void d(String tag, String msg) {
        logger.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        logger.e(tag, msg);
    }
}
