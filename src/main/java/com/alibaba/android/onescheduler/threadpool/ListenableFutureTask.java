/*
 * Extends FutureTask so callers can attach completion callbacks. addListener stores each runnable
 * with its executor in a Guava ExecutionList. FutureTask calls done() once the task completes,
 * fails or is cancelled, and done() then runs every listener.
 */
package com.alibaba.android.onescheduler.threadpool;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.common.util.concurrent.ExecutionList;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;

public class ListenableFutureTask<V> extends FutureTask<V> implements ListenableFuture<V> {
    private final ExecutionList listeners = new ExecutionList();

    ListenableFutureTask(@NonNull Runnable runnable, @Nullable V result) {
        super(runnable, result);
    }
    ListenableFutureTask(@NonNull Callable<V> callable) {
        super(callable);
    }

    @Override
    public void addListener(Runnable runnable, Executor executor) {
        this.listeners.add(runnable, executor);
    }

    @Override
    protected void done() {
        // ExecutionList runs listeners added after this call right away, so registering late still
        // fires the callback.
        this.listeners.execute();
    }
}
