package com.taobao.android.tbexecutor.utils;

import java.util.concurrent.ThreadFactory;

/**
 * Names a pool by its thread factory and tells whether its idle threads are to be let go
 * (used by KeepAliveThreadPoolExecutor when ExecutorConfig.threadMode is 2).
 */
public class ExecutorUtils {
    /** Idle threads stay as the pool was built. */
    public static final int STATE_REAL = 1;
    /** Idle threads are kept alive only ExecutorConfig.keepAliveMillis. */
    public static final int STATE_FAKE = 2;

    /** The factory's class name, or "" without a factory. */
    public static String threadKeyByFactory(ThreadFactory threadFactory) {
        return threadFactory == null ? "" : threadFactory.getClass().getName();
    }

    /** A pool with a named factory gets the short keep-alive; an unnamed one is left alone. */
    public static int isFake(String name) {
        return name == null || name.isEmpty() ? STATE_REAL : STATE_FAKE;
    }
}
