package com.alibaba.android.onescheduler;

/**
 * How a SCHEDULER task runs: once after its initial delay, or repeatedly at a fixed rate or with a
 * fixed delay between runs.
 */
public enum DelayType {
    ONE,
    FIXED_RATE,
    FIXED_DELAY
}
