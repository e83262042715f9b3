/*
 * Runs submitted tasks one at a time, in posting order, on a dedicated background HandlerThread
 * created in the constructor.
 */
package com.youku.arch.apm.core;

import android.os.Handler;
import android.os.HandlerThread;

import androidx.annotation.NonNull;

public class HandlerAsyncExecutor implements ApmAsyncExecutor {
    private final Handler mHandler;

    public HandlerAsyncExecutor() {

        HandlerThread ht = new HandlerThread("YkApmThread");
        // The thread must be started first, since HandlerThread.getLooper returns null for a
        // thread that is not alive.
        ht.start();
        mHandler = new Handler(ht.getLooper());
    }

    @Override
    public void execute(@NonNull Runnable apmRunnable) {
        mHandler.post(apmRunnable);
    }

    @Override
    public void executeDelay(Runnable apmRunnable, long timeouts) {
        // The delay is in milliseconds, as postDelayed expects.
        mHandler.postDelayed(apmRunnable, timeouts);
    }
}
