/*
 * Runs a runnable on the main thread once a Waitable is finished. A default-pool thread blocks on
 * the latch, then posts the runnable to the main Looper, so the main thread itself never waits.
 */
package com.yc.foundation.framework.thread;

import android.os.Handler;
import android.os.Looper;

public class WaitableExecutor {

    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void executeAfterWait(final Waitable waitable, final Runnable runnable) {
        ThreadPools.getDefaultThreadPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Holds a default-pool thread for the whole wait. Because awaitAndLog returns on
                // interruption, the runnable is posted even then.
                waitable.awaitAndLog();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        runnable.run();
                    }
                });

            }
        });
    }

}
