package com.taobao.android.weex_framework.pool.thread;

import android.os.Looper;

/**
 * A thread to post work to, like android.os.Handler; release() gives it back when done.
 */
public interface IMUSHandler {
    void post(Runnable runnable);

    void postDelayed(Runnable runnable, long delayMillis);

    void postAtTime(Runnable runnable, Object token, long uptimeMillis);

    void removeCallbacks(Runnable runnable);

    void removeCallbacksAndMessages(Object token);

    Looper getLooper();

    void release();
}
