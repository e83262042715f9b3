package com.alibaba.android.onescheduler.group;

/**
 * A named group of tasks that run with bounded concurrency and can be paused, resumed or canceled
 * together.
 */
public interface TaskGroup {
    void pause();

    void resume();

    void cancel();
}
