package com.alimm.xadsdk.base.core;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Runs the ad sdk's background work (requests, cache file work) off the main thread, in order,
 * on one worker thread.
 */
public class AdThreadPoolExecutor {
    private static Handler sHandler;

    private static synchronized Handler handler() {
        if (sHandler == null) {
            HandlerThread thread = new HandlerThread("AdThreadPoolExecutor");
            thread.start();
            sHandler = new Handler(thread.getLooper());
        }
        return sHandler;
    }

    public static void post(Runnable task) {
        handler().post(task);
    }

    public static void postDelayed(Runnable task, long delayMs) {
        handler().postDelayed(task, delayMs);
    }

    /**
     * Drops the task if it has not started yet.
     */
    public static void removeTask(Runnable task) {
        handler().removeCallbacks(task);
    }
}
