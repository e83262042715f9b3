/*
 * Callback that takes a result value and returns a follow-up Task2 with another result type.
 */
package com.hihonor.cloudservice.tasks;

public interface SuccessContinuation<TResult, TContinuationResult> {
    Task2<TContinuationResult> then(TResult tResult);
}
