package com.alibaba.android.onescheduler;

/**
 * A task built by the scheduler's TaskBuilder: run() submits it to its group, cancel() stops it
 * (and a repeating task's later runs).
 */
public interface OneCommonTask {
    void run();

    boolean cancel(boolean mayInterruptIfRunning);
}
