package com.alibaba.android.onescheduler;

/**
 * Task and group priorities, lowest first: a later constant runs before an earlier one.
 */
public enum Priority {
    LOW,
    NORMAL,
    HIGH
}
