package com.alibaba.android.onescheduler;

/**
 * Which pool runs a task: IO, CPU and RPC work each have their own, SCHEDULER tasks run delayed or
 * repeated, NORMAL ones go to the common pool.
 */
public enum TaskType {
    NORMAL,
    IO,
    CPU,
    RPC,
    SCHEDULER
}
