/*
 * Thread pool that wraps tasks passed to submit in PriorityFutureTask, so a priority queue can
 * order them, and reports task failures after each run. A FutureTask stores its task's exception
 * instead of throwing it, so afterExecute reads it back with get and rethrows it wrapped in
 * RuntimeException on the worker thread. Cancelled tasks are not reported.
 */
package com.yc.foundation.framework.thread;

import com.yc.foundation.util.Logger2;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ChildThreadPoolExecutor extends ThreadPoolExecutor {
    public ChildThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
    }

    @Override
    protected void afterExecute(Runnable r, Throwable t) {
        super.afterExecute(r, t);
        rethrowIfFailed(r, t);
    }

    @Override
    protected <T> RunnableFuture<T> newTaskFor(Runnable runnable, T value) {
        // Used by submit; execute does not call newTaskFor, so a task passed to execute reaches
        // the queue unwrapped.
        return (RunnableFuture) new PriorityFutureTask(runnable, value);
    }

    public void rethrowIfFailed(Runnable runnable, Throwable t) {
        // For a FutureTask, t arrives null because the task catches its own failure. The isDone
        // check keeps get from blocking, and get throws ExecutionException carrying that failure.
        if (t == null && runnable instanceof Future<?>) {
            try {
                Future<?> future = (Future<?>) runnable;
                if (future.isDone()) {
                    future.get();
                }
            } catch (Throwable throwable) {
                t = throwable;
            }
        }
        if (t != null) {
            if (t instanceof CancellationException) {
                return;
            }
            Logger2.debug("ChildThreadPoolExecutor","throwException :"+t.getMessage());
            t.printStackTrace();
            // Throwing from afterExecute ends this worker thread, and the pool creates a
            // replacement for later tasks.
            throw new RuntimeException(t);
        }
    }

}
