/*
 * Producer side of a task. It owns one TaskImpl, exposes it read-only through getTask, and
 * completes it with setResult or setException.
 */
package com.hihonor.cloudservice.tasks;

import com.hihonor.cloudservice.tasks.q.TaskImpl;

/**
 * TaskCompletionSource用于对Task的控制, 包括设置任务执行返回结果, 设置任务执行抛出的异常.
 * @param <TResult> 异步任务处理完成, 返回结果的类型
 */
public class TaskCompletionSource<TResult> {

    private final TaskImpl<TResult> task;

    public TaskCompletionSource() {
        task = new TaskImpl<>();
    }

    public Task2<TResult> getTask() {
        return task;
    }

    /**
     * Only the first call to setResult or setException takes effect, because TaskImpl ignores any
     * later call.
     */
    public void setException(Exception exception) {
        task.setException(exception);
    }

    public void setResult(TResult result) {
        task.setResult(result);
    }

}
