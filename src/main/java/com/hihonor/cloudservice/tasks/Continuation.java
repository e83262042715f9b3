/*
 * Callback that receives a Task2 and turns it into a value of another result type.
 */
package com.hihonor.cloudservice.tasks;

public interface Continuation<TResult, TContinuationResult> {
    TContinuationResult then(Task2<TResult> task);
}
