/*
 * Holds a global mutable flag that is read by SchedulerAssert and PriorityFutureTask at call time.
 */
package com.alibaba.android.onescheduler.utils;

public class SchedulerDebug {
    /**
     * 默认关闭debug开关，打开以后会执行一些assert
     */
    public static boolean debugEnabled = false;
}
