/*
 * Holds one shared Executor that posts each command to the main thread's queue; it always defers,
 * even when called from the main thread.
 */
package com.youku.vip.info.executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Executors of the membership module.
 */
public class AppExecutor {

    private static final Executor MAIN_THREAD = new Executor() {
        private final Handler mHandler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            mHandler.post(command);
        }
    };

    public static Executor getMainThreadExecutor() {
        return MAIN_THREAD;
    }
}
