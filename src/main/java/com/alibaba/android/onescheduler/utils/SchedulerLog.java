/*
 * Formats a message with String.format and passes it, tagged OneScheduler, to the e method of a
 * static DefaultLogger instance.
 */
package com.alibaba.android.onescheduler.utils;

import com.alibaba.android.onescheduler.ILogger;

public class SchedulerLog {

    private static ILogger logger = new DefaultLogger();

    public static void warn(String format, Object ...values) {
        String msg = String.format(format, values);
        logger.e("OneScheduler", msg);
    }

}
