/*
 * Implements Task2 as a complete-once result holder. setResult or setException records the outcome
 * under one lock, then walks the registered ExecuteResult callbacks, each of which hands off to
 * its own executor. Callbacks added before completion are queued, while those added afterwards are
 * invoked at once from addCompletionListener. The add methods without an executor argument use the
 * main-thread executor from TaskExecutors.
 */
package com.hihonor.cloudservice.tasks.q;

import com.hihonor.cloudservice.tasks.ExecuteResult;
import com.hihonor.cloudservice.tasks.OnFailureListener;
import com.hihonor.cloudservice.tasks.OnSuccessListener;
import com.hihonor.cloudservice.tasks.Task2;
import com.hihonor.cloudservice.tasks.TaskExecutors;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;

public final class TaskImpl<TResult> extends Task2<TResult> {

    private final Object lock = new Object();
    /**
     * Set to null after the single notification pass. addCompletionListener checks complete first,
     * so it never adds to the list after completion.
     */
    private List<ExecuteResult<TResult>> listeners = new ArrayList<>();
    private TResult result;
    private Exception exception;
    private volatile boolean canceled;
    private boolean complete;


    private void notifyListeners() {
        synchronized (lock) {
            Iterator<ExecuteResult<TResult>> listenerIterator = listeners.iterator();
            while (listenerIterator.hasNext()) {
                // A checked exception from a callback is wrapped in RuntimeException and a runtime
                // one is rethrown as is. Either way the pass stops, the remaining callbacks are
                // skipped, and the exception leaves setResult or setException.
                try {
                    listenerIterator.next().onComplete(TaskImpl.this);
                } catch (RuntimeException e) {
                    throw e;
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
            listeners = null;
        }
    }

    @Override
    public Task2<TResult> addOnFailureListener(OnFailureListener onFailureListener) {
        return addOnFailureListener(TaskExecutors.getMainThreadExecutor(), onFailureListener);
    }

    @Override
    public Task2<TResult> addOnSuccessListener(OnSuccessListener<TResult> onSuccessListener) {
        return addOnSuccessListener(TaskExecutors.getMainThreadExecutor(), onSuccessListener);
    }

    /**
     * 设置任务执行返回的结果消息体
     *
     * @param result 任务执行返回的结果消息体
     */
    public final void setResult(TResult result) {
        synchronized (lock) {
            // The first completion wins: a later setResult or setException returns without
            // changing anything.
            if (complete) {
                return;
            }
            complete = true;
            this.result = result;
            // Wakes any thread waiting on lock before the callbacks run. notifyListeners then
            // re-enters the same lock, which is allowed because Java monitors are reentrant.
            lock.notifyAll();
            notifyListeners();
        }
    }

    /**
     * 执行任务成功性判断
     *
     * @return true: 成功; false: 失败
     */
    @Override
    public boolean isSuccessful() {
        synchronized (lock) {
            // Success means complete, not canceled and no exception, so a null result still counts
            // as success.
            return complete && !isCanceled() && exception == null;
        }
    }

    @Override
    public Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    @Override
    public TResult getResult() {
        synchronized (lock) {
            // A failed task throws here, wrapping the stored exception, instead of returning a
            // result.
            if (exception != null) {
                throw new RuntimeException(exception);
            } else {
                return result;
            }
        }
    }

    @Override
    public boolean isCanceled() {
        return canceled;
    }

    public boolean isComplete() {
        synchronized (lock) {
            return complete;
        }
    }

    public Task2<TResult> addOnFailureListener(Executor executor, OnFailureListener onFailureListener) {
        return addCompletionListener(new OnFailureCompletion<>(executor, onFailureListener));
    }

    public Task2<TResult> addOnSuccessListener(Executor executor, OnSuccessListener<TResult> onSuccessListener) {
        return addCompletionListener(new OnSuccessCompletion<>(executor, onSuccessListener));
    }

    /**
     * 设置在异步任务执行过程中, 捕获出现的异常信息
     *
     * @param exception 执行过程出现的异常
     */
    public final void setException(Exception exception) {
        synchronized (lock) {
            if (complete) {
                return;
            }
            complete = true;
            this.exception = exception;
            lock.notifyAll();
            notifyListeners();
        }
    }

    /**
     * The completion check and the queueing happen under one lock, so a callback cannot slip in
     * between the notification pass and the null-out. When the task is already done, the
     * callback's onComplete is called outside the lock on the caller's thread.
     */
    private Task2<TResult> addCompletionListener(ExecuteResult<TResult> executeResult) {
        boolean isDone;

        synchronized (lock) {
            isDone = isComplete();
            if (!isDone) {
                listeners.add(executeResult);
            }
        }

        if (isDone) {
            executeResult.onComplete(this);
        }

        return this;
    }
}
