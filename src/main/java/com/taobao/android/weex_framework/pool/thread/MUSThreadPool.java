package com.taobao.android.weex_framework.pool.thread;

/**
 * Hands out shared worker threads and takes them back.
 */
public interface MUSThreadPool {
    IMUSAsyncThread acquireThread();

    void releaseThread(IMUSAsyncThread thread);
}
