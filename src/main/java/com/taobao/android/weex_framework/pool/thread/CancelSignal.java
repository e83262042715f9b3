/*
 * A one-way cancel flag; volatile, so a cancel on one thread is seen by readers on other threads.
 */
package com.taobao.android.weex_framework.pool.thread;

/**
 * 取消信号类型
 */

public class CancelSignal {

    private volatile boolean cancelled = false;

    public void cancel() {
        cancelled = true;
    }


    public boolean isCancelled() {
        return cancelled;
    }
}
