package com.taobao.android.tbexecutor.config;

public class ExecutorConfig {
    /**
     * Executors adjust their keep-alive behaviour only when this is 2.
     */
    public static int threadMode = 1;

    /**
     * Attention:
     * take effect only when {@link #threadMode} is 2
     *
     */
    public static long keepAliveMillis = 3000;
}
