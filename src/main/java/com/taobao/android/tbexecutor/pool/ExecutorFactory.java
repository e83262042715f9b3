/*
 * Builds a single-thread executor with an unbounded queue on KeepAliveThreadPoolExecutor, whose
 * zero keep-alive that class may replace with the configured limit so the one thread can expire
 * when idle.
 */
package com.taobao.android.tbexecutor.pool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class ExecutorFactory {
    public static ExecutorService newSingleThreadExecutor(ThreadFactory threadFactory) {
        return new KeepAliveThreadPoolExecutor(1, 1,
                0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(),
                threadFactory);
    }
}
