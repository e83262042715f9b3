package com.renretra.tv.lib.ali_tvsharelib.all.utils;

import android.os.Looper;

/**
 * <pre>
 * Thread Util
 * @note    : #FEAT
 *          : Provides some convenient apis to query some basic status of thread.
 */
@SuppressWarnings("unused")
public class ThreadUtil {
    /**
     * A thread without a looper gets null here, so the result is false.
     */
    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * same thread checker
     */
    public static SameThreadUtil newChecker() { return new ThreadUtil.SameThreadUtil(); }
    public static class SameThreadUtil {
        private long fixedTid;
        private SameThreadUtil() {
            // Fixes the creating thread's id; isSameThread compares later callers against it.
            fixedTid = Thread.currentThread().getId();
        }
        public boolean isSameThread() {
            return Thread.currentThread().getId() == fixedTid;
        }
    }
}
