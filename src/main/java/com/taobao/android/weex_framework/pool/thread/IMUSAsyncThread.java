package com.taobao.android.weex_framework.pool.thread;

/**
 * One worker thread of the pool, known by its index in the pool.
 */
public interface IMUSAsyncThread extends IMUSHandler {
    int getThreadId();

    void setThreadId(int threadId);

    void destroyThread();
}
