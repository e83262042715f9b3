/*
 * Single-method callback that receives a Task2 carrying results of type T.
 */
package com.hihonor.cloudservice.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task2<T> task);
}
