/*
 * An IMUSHandler bound to the main looper, so every runnable posted through it runs on the UI
 * thread whatever thread posts it. Because this handler owns the main looper's lifetime only in
 * name, release leaves it alone.
 */
package com.taobao.android.weex_framework.pool.thread;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程handler
 */
public class MainThreadHandler implements IMUSHandler {


    private final Handler handler;

    {
        // The instance initializer runs for every constructor, so the handler always exists before
        // any call.
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void post(Runnable runnable) {
        this.handler.post(runnable);
    }

    @Override
    public void removeCallbacksAndMessages(Object token) {
        this.handler.removeCallbacksAndMessages(token);
    }

    @Override
    public void postAtTime(Runnable runnable, Object token, long uptimeMillis) {
        this.handler.postAtTime(runnable, token, uptimeMillis);
    }

    @Override
    public void postDelayed(Runnable runnable, long delayMillis) {
        this.handler.postDelayed(runnable, delayMillis);
    }

    @Override
    public void removeCallbacks(Runnable runnable) {
        this.handler.removeCallbacks(runnable);
    }

    @Override
    public Looper getLooper() {
        return this.handler.getLooper();
    }

    @Override
    public void release() {
        //main handler can not release;
    }
}
