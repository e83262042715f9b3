/*
 * Lazily starts one shared background HandlerThread and a Handler bound to its looper, creating
 * both together on first use.
 */
package com.youku.monitor.handler;

import android.os.Handler;
import android.os.HandlerThread;

public class GlobalHandler {
    private static Handler mHandler;
    private static HandlerThread mHandlerThread;


    public static synchronized Handler getHandler() {
        // Called so that mHandler exists before it is returned. Both methods lock the class, so
        // the thread starts only once.
        getHandlerThread();
        return mHandler;
    }

    public static synchronized HandlerThread getHandlerThread() {
        if (mHandlerThread == null) {
            mHandlerThread = new HandlerThread("GlobalHandlerThread");
            mHandlerThread.start();
            mHandler = new Handler(mHandlerThread.getLooper());
        }
        return mHandlerThread;
    }
}
