/*
 * A listenable task that carries the fields PriorityComparator sorts on and reports its execution
 * to EventDispatcher. The submitter sets the priority, request priority and sequence before
 * queueing. While the task sits in a sorted queue these values should stay fixed, or the order
 * becomes stale.
 */
package com.alibaba.android.onescheduler.threadpool;

import com.alibaba.android.onescheduler.Priority;
import com.alibaba.android.onescheduler.event.EventDispatcher;
import com.alibaba.android.onescheduler.utils.SchedulerDebug;

import java.util.concurrent.Callable;

public class PriorityFutureTask<V> extends ListenableFutureTask<V> {

    /**
     * Secondary sort key, consulted only when the request priorities are absent or equal.
     */
    private Priority priority;

    /**
     * Primary sort key; null sorts ahead of any set value.
     */
    private Priority requestPriority;

    /**
     * Tie-breaker in which lower values run earlier.
     */
    private long prioritySequence;

    public PriorityFutureTask(Callable<V> callable) {
        super(callable);
    }

    public PriorityFutureTask(Runnable runnable, V result) {
        super(runnable, result);
    }

    public void setPriority(Priority priority) {
        this.priority = priority;
    }

    public void setRequestPriority(Priority requestPriority) {
        this.requestPriority = requestPriority;
    }

    public void setPrioritySequence(long prioritySequence) {
        this.prioritySequence = prioritySequence;
    }

    public Priority getPriority() {
        return priority;
    }

    public Priority getRequestPriority() {
        return requestPriority;
    }

    public long getPrioritySequence() {
        return prioritySequence;
    }

    @Override
    public void run() {
        // Both notifications happen on the worker thread, bracketing the actual work.
        EventDispatcher.getInstance().notifyExecute(this);
        super.run();
        EventDispatcher.getInstance().notifyFinished(this);
        // Outside debug mode any exception from the task stays stored in the future.
        if (!SchedulerDebug.debugEnabled) {
            return;
        }
        try {
            // The task is already finished, so get() returns at once. It rethrows a stored failure
            // or a cancellation, and that is wrapped to crash the worker thread in debug mode.
            this.get();
        } catch (Throwable e) {
            throw new RuntimeException(e);
        }
    }
}
