/*
 * Completion callback: TaskImpl calls onComplete once the task finishes, and cancel detaches the
 * callback.
 */
package com.hihonor.cloudservice.tasks;

public interface ExecuteResult<TResult> {
    void cancel();
    void onComplete(Task2<TResult> task);
}
