package com.hihonor.cloudservice.tasks;

/**
 * Receives the result of a task that succeeded.
 */
public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
