package com.youku.middlewareservice.provider.task;

/**
 * 接收依赖任务中 Callable 的执行结果
 */
public interface CallableCB<T> {
    void onResult(T result);
}
