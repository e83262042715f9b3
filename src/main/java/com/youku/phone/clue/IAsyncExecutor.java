/*
 * Runs tasks now or after a delay; AsyncExecutorHolder delegates to one.
 */
package com.youku.phone.clue;

public interface IAsyncExecutor {
    void execute(Runnable runnable);
    void executeDelay(Runnable runnable, long delay);
}
