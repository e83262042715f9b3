package com.yc.foundation.framework.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;

public class ThreadUtils {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Runs the task on the main thread once the signal is down. While the signal is still up, a
     * pool thread waits for it, so the main thread is never blocked.
     */
    public static void runAfter(final CountDownLatch signal, final Runnable task) {
        if (signal == null || signal.getCount() == 0) {
            mainHandler.post(task);
            return;
        }
        ThreadPools.getDefaultThreadPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    signal.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                mainHandler.post(task);
            }
        });
    }
}
