/*
 * Holds thread-pool sizing settings made by the nested Builder, plus an optional live
 * ThreadPoolExecutor attached later with setExecutor. Once an executor is attached, the core size,
 * max size, keep-alive and core-timeout getters read it, so changes made to the running pool show
 * through. Without an executor they fall back to the builder values. The dynamic-configure flag is
 * not set by the builder; it starts false and is switched through
 * OneScheduler.setDynamicConfigure.
 */
package com.alibaba.android.onescheduler;

import androidx.annotation.NonNull;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolConfig {
    private int corePoolSize;
    private int maxPoolSize;
    private long keepAliveTime;
    private int queueSize;
    private ThreadFactory threadFactory;
    /**
     * Read by ExecutorScheduler after each schedule call; when true, it resizes the executor's
     * core pool by one step.
     */
    private boolean enableDynamicConfigure = false;
    private boolean allowCoreThreadTimeOut;
    /**
     * Stays null until setExecutor is called; the getters fall back to the builder values while it
     * is null.
     */
    private ThreadPoolExecutor executor;

    public int getQueueSize() {
        return queueSize;
    }

    /**
     * Reflects runtime changes such as the setCorePoolSize calls from ExecutorScheduler once an
     * executor is attached.
     */
    public int getCorePoolSize() {
        if (executor != null) {
            return executor.getCorePoolSize();
        }
        return corePoolSize;
    }

    public int getMaximumPoolSize() {
        if (executor != null) {
            return executor.getMaximumPoolSize();
        }
        return maxPoolSize;
    }

    /**
     * The executor value is reported in milliseconds, while the stored value is returned as given,
     * so the two agree only if the builder value was in milliseconds.
     */
    public long getKeepAliveTime() {
        if (executor != null) {
            return executor.getKeepAliveTime(TimeUnit.MILLISECONDS);
        }
        return keepAliveTime;
    }

    public boolean allowsCoreThreadTimeOut() {
        if (executor != null) {
            return executor.allowsCoreThreadTimeOut();
        }
        return allowCoreThreadTimeOut;
    }

    public ThreadFactory getThreadFactory() {
        return threadFactory;
    }

    public ThreadPoolExecutor getExecutor() {
        return executor;
    }

    public void setExecutor(ThreadPoolExecutor executor) {
        this.executor = executor;
    }

    /**
     * The executor and the dynamic flag are not copied from the builder, so a new config has no
     * executor and dynamic configure off.
     */
    ThreadPoolConfig(@NonNull Builder builder) {
        corePoolSize = builder.corePoolSize;
        maxPoolSize = builder.maxPoolSize;
        keepAliveTime = builder.keepAliveTime;
        threadFactory = builder.threadFactory;
        queueSize = builder.queueSize;
        allowCoreThreadTimeOut = builder.allowCoreThreadTimeOut;
    }

    public void setDynamicConfigure(boolean dynamicConfigure) {
        enableDynamicConfigure = dynamicConfigure;
    }

    public boolean isDynamicConfigure() {
        return enableDynamicConfigure;
    }

    /**
     * Unset fields keep Java defaults: zero sizes, zero keep-alive, a null factory and no core
     * timeout.
     */
    public static class Builder {
        private int corePoolSize;
        private int maxPoolSize;
        private long keepAliveTime;
        private int queueSize;
        private ThreadFactory threadFactory;
        private boolean allowCoreThreadTimeOut;

        @NonNull
        public Builder setCorePoolSize(int corePoolSize) {
            this.corePoolSize = corePoolSize;
            return this;
        }

        @NonNull
        public Builder setMaxPoolSize(int maxPoolSize) {
            this.maxPoolSize = maxPoolSize;
            return this;
        }

        @NonNull
        public Builder setKeepAliveTime(long keepAliveTime) {
            this.keepAliveTime = keepAliveTime;
            return this;
        }

        @NonNull
        public Builder setThreadFactory(ThreadFactory factory) {
            threadFactory = factory;
            return this;
        }

        @NonNull
        public Builder setQueueSize(int size) {
            queueSize = size;
            return this;
        }

        @NonNull
        public Builder setAllowCoreThreadTimeOut(boolean allow) {
            allowCoreThreadTimeOut = allow;
            return this;
        }

        @NonNull
        public ThreadPoolConfig build() {
            return new ThreadPoolConfig(this);
        }
    }
}
