/*
 * Lazily starts one shared HandlerThread and hands out its Looper. If the previous thread has
 * died, it starts a new one.
 */
package com.youku.playerservice.engine.worker;

import android.os.HandlerThread;
import android.os.Looper;

public class WorkThreadHolder {
    private static HandlerThread thread;

    private WorkThreadHolder() {
    }

    private static HandlerThread ensureWorkThread() {
        if (thread == null || !thread.isAlive()) {
            synchronized (WorkThreadHolder.class) {
                // The second check inside the lock stops two callers that both saw no live thread
                // from each starting one.
                if (thread == null || !thread.isAlive()) {
                    thread = new HandlerThread("CacheWorkThread");
                    thread.start();
                }
            }
        }
        return thread;
    }


    public static Looper getLooper() {
        // HandlerThread.getLooper waits until the newly started thread has prepared its looper.
        return ensureWorkThread().getLooper();
    }
}
