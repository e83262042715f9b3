/*
 * Throws OneSchedulerException with the given message only when SchedulerDebug.debugEnabled is
 * set; otherwise it does nothing.
 */
package com.alibaba.android.onescheduler.utils;

public class SchedulerAssert {
    public static void throwIfDebug(String msg) {
        if (SchedulerDebug.debugEnabled) {
            throw new OneSchedulerException(msg);
        }
    }
}
