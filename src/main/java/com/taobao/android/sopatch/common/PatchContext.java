/*
 * Holds process-wide patch state in a lazily created singleton: an Android context, an app version
 * string, and an executor that is built on first request. Work handed to that executor runs one
 * task at a time on a single thread named "sopatch".
 */
package com.taobao.android.sopatch.common;

import android.content.Context;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PatchContext {

    private Context context;

    /**
     * Volatile so that the double-checked creation in getExecutor gives other threads a fully
     * built executor.
     */
    private volatile Executor executor;

    private String appVersion;

    private PatchContext() {
    }

    public static PatchContext getInstance(){
        return InstanceHolder.INSTANCE;
    }

    /**
     * The JVM initialises this holder class on the first getInstance call, so the instance is
     * created lazily and only once without explicit locking.
     */
    private static class InstanceHolder {
        private static final PatchContext INSTANCE = new PatchContext();
    }

    public Context context() {
        return context;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public Executor getExecutor() {
        if (executor == null) {
            synchronized (this) {
                if (executor == null) {
                    executor = new SopatchExecutor();
                }
            }
        }
        return executor;
    }

    private static class SopatchExecutor implements Executor {
        /**
         * Core size 0, max 1 and an unbounded queue mean tasks queue up and run in submission
         * order on one thread, which exits as soon as the queue is empty.
         */
        ThreadPoolExecutor pool = new ThreadPoolExecutor(
                0,
                1,
                0L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(),
                new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable r) {
                        return new Thread(r, "sopatch");
                    }
                }
        );

        @Override
        public void execute(Runnable command) {
            pool.execute(command);
        }
    }
}
