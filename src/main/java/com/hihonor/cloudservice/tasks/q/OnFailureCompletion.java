/*
 * Delivers a failed task's exception to one OnFailureListener on a chosen executor, and cancel
 * detaches that listener.
 */
package com.hihonor.cloudservice.tasks.q;

import com.hihonor.cloudservice.tasks.ExecuteResult;
import com.hihonor.cloudservice.tasks.OnFailureListener;
import com.hihonor.cloudservice.tasks.Task2;

import java.util.concurrent.Executor;

/**
 * 当task有失败的回调时, 任务执行出现异常
 */
public final class OnFailureCompletion<TResult> implements ExecuteResult<TResult> {
    private final Object lock = new Object();
    private Executor executor;
    private OnFailureListener listener;

    OnFailureCompletion(Executor executor, OnFailureListener listener) {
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
        // Successful or canceled tasks are ignored, so only a task that completed with an
        // exception reaches the listener.
        if (task.isSuccessful() || task.isCanceled()) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public final void run() {
                // The listener is read under the same lock cancel uses, so a cancel that lands
                // before the posted Runnable runs suppresses the call, and cancel blocks while a
                // call is in progress.
                synchronized (lock) {
                    if (listener != null) {
                        listener.onFailure(task.getException());
                    }
                }
            }
        });
    }
}
