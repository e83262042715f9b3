/*
 * Read-only view of an asynchronous result: callers register success or failure listeners and
 * query completion state, result and exception, while TaskImpl supplies the behavior.
 */
package com.hihonor.cloudservice.tasks;

/**
 * 异步任务, 返回结果的泛型
 * @param <TResult> 异步任务处理完成, 返回结果的类型
 */
public abstract class Task2<TResult> {

    public abstract Task2<TResult> addOnFailureListener(OnFailureListener onFailureListener);

    public abstract Task2<TResult> addOnSuccessListener(OnSuccessListener<TResult> onSuccessListener);

    public abstract boolean isSuccessful();

    public abstract Exception getException();

    public abstract TResult getResult();

    public abstract boolean isCanceled();

}
