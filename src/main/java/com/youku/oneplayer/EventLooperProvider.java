/*
 * Lazily starts one background HandlerThread named onePlayer on first use and returns its Looper,
 * so callers share one event thread.
 */
package com.youku.oneplayer;

import android.os.HandlerThread;
import android.os.Looper;

/**
 * 提供一个公共的Looper
 */
public final class EventLooperProvider {

    private static HandlerThread sHandlerThread;

    public static Looper getSharedLooper() {
        if (sHandlerThread == null) {
            sHandlerThread = new HandlerThread("onePlayer");
            sHandlerThread.start();
        }
        return sHandlerThread.getLooper();
    }
}
