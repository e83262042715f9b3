package com.alibaba.android.onescheduler.utils;

/**
 * Thrown in debug builds when the scheduler finds itself in a state it should never reach.
 */
public class OneSchedulerException extends RuntimeException {
    public OneSchedulerException(String msg) {
        super(msg);
    }
}
