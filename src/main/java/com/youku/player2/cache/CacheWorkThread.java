/*
 * Lazily creates one background handler thread, starts it and keeps it in a static field, then
 * hands out its Looper so callers can post work onto that shared thread. getInstance is
 * synchronized so concurrent first calls create and start only one thread, and getWorkLooper
 * always goes through it before asking for the looper.
 */
package com.youku.player2.cache;

import android.os.HandlerThread;
import android.os.Looper;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class CacheWorkThread extends HandlerThread {
    private static transient IpChange $ipChange;
    static CacheWorkThread instance;

    private CacheWorkThread() {
        super("CacheWorkThread");
    }

    static synchronized CacheWorkThread getInstance() {
        IpChange change = $ipChange;
        // If the instant runtime reports support for this key, the change object produces the
        // result and the body below is skipped.
        if (AndroidInstantRuntime.support(change, "31198")) {
            return (CacheWorkThread) change.ipc$dispatch("31198", new Object[0]);
        }
        if (instance == null) {
            instance = new CacheWorkThread();
            // Starting here matters because HandlerThread.getLooper returns null for a thread that
            // was never started.
            instance.start();
        }
        return instance;
    }

    public static Looper getWorkLooper() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31197")) {
            return (Looper) change.ipc$dispatch("31197", new Object[0]);
        }
        return getInstance().getLooper();
    }
}
