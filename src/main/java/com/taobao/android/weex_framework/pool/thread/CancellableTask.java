/*
 * Base for tasks that poll a CancelSignal; with no signal assigned, a task never reports being
 * cancelled.
 */
package com.taobao.android.weex_framework.pool.thread;

/**
 * 可被取消的任务类型
 */

public class CancellableTask {

    protected CancelSignal cancelSignal;


    protected boolean isCancelled() {
        CancelSignal signal = this.cancelSignal;
        return signal != null && signal.isCancelled();
    }
}
