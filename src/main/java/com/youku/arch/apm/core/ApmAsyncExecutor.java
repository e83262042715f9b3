package com.youku.arch.apm.core;

/**
 * Implemented by com.youku.arch.apm.core.HandlerAsyncExecutor.
 */
public interface ApmAsyncExecutor {
    void execute(Runnable apmRunnable);

    void executeDelay(Runnable apmRunnable, long timeouts);
}
