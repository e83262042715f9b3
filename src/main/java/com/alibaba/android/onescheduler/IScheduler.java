package com.alibaba.android.onescheduler;

import com.alibaba.android.onescheduler.task.InnerOneTask;

/**
 * Hands a task that its group lets run to a thread pool.
 */
public interface IScheduler {
    void schedule(InnerOneTask task);

    void release();
}
