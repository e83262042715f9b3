/*
 * Thread checks: one tells whether the caller runs on the main looper, and the other is a checker
 * that records its creating thread's id so later calls can be compared against it.
 */
package com.renretra.tv.lib.ali_tvsharelib.all.utils;

import android.os.Looper;

public class ThreadUtils {
    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static ThreadChecker createChecker() {
        return new ThreadChecker();
    }

    public static class ThreadChecker {
        private long threadId = Thread.currentThread().getId();

        private ThreadChecker() {}

        public boolean isCurrentThread() {
            return Thread.currentThread().getId() == threadId;
        }
    }
}
