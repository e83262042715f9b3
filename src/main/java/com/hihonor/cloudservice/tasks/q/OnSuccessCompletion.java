/*
 * Delivers a successful task's result to one OnSuccessListener on a chosen executor, and cancel
 * detaches that listener.
 */
package com.hihonor.cloudservice.tasks.q;

import com.hihonor.cloudservice.tasks.ExecuteResult;
import com.hihonor.cloudservice.tasks.OnSuccessListener;
import com.hihonor.cloudservice.tasks.Task2;

import java.util.concurrent.Executor;

/**
 * 任务执行成功返回结果回调
 */
public final class OnSuccessCompletion<TResult> implements ExecuteResult<TResult> {
    private final Object lock = new Object();
    private Executor executor;
    private OnSuccessListener<TResult> listener;

    OnSuccessCompletion(Executor executor, OnSuccessListener<TResult> listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public void cancel() {
        synchronized (lock) {
            listener = null;
        }
    }

    @Override
    public void onComplete(final Task2<TResult> task) {
        // Failed or canceled tasks are skipped, so getResult, which throws when an exception is
        // set, is reached only for a success.
        if (!task.isSuccessful() || task.isCanceled()) {
            return;
        }
        this.executor.execute(new Runnable() {
            @Override
            public final void run() {
                // Checked under the lock shared with cancel, so a cancel that arrives before the
                // posted Runnable runs prevents delivery.
                synchronized (lock) {
                    if (listener != null) {
                        listener.onSuccess(task.getResult());
                    }
                }
            }
        });
    }
}
