package com.alibaba.android.onescheduler.threadpool;

/**
 * The future a task runs as: prioritised in the pools' queues, and telling its listeners when done.
 */
public class NotifyingFutureTask<V> extends PriorityFutureTask<V> {
    public NotifyingFutureTask(Runnable runnable, V result) {
        super(runnable, result);
    }
}
