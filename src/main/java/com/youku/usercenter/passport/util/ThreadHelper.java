/*
 * Lazily created singleton that runs tasks either on a cached thread pool or on the main thread.
 * executeInUI runs the task inline when it is called on the main thread, so such a caller sees it
 * finish before the call returns; from any other thread it is posted.
 */
package com.youku.usercenter.passport.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs passport work on a background thread or on the main thread.
 */
public class ThreadHelper {

    /**
     * Volatile, so the double-checked creation in getInstance publishes a fully built instance.
     */
    private static volatile ThreadHelper sInstance;

    private final ExecutorService mBackground = Executors.newCachedThreadPool();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static ThreadHelper getInstance() {
        if (sInstance == null) {
            synchronized (ThreadHelper.class) {
                if (sInstance == null) {
                    sInstance = new ThreadHelper();
                }
            }
        }
        return sInstance;
    }

    public void executeInBg(Runnable task) {
        mBackground.execute(task);
    }

    public void executeInUI(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mMainHandler.post(task);
        }
    }
}
