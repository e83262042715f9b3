/*
 * FutureTask that is Comparable so a PriorityBlockingQueue can order pending tasks, passing the
 * comparison on to the wrapped ComparableRunnable.
 */
package com.yc.foundation.framework.thread;

import androidx.annotation.NonNull;

import java.util.concurrent.FutureTask;

public  class PriorityFutureTask extends FutureTask implements Comparable {

    /**
     * Stays null when the wrapped runnable does not implement ComparableRunnable.
     */
    private ComparableRunnable runnable;

    public PriorityFutureTask(@NonNull Runnable runnable, Object result) {
        super(runnable, result);
        if (runnable instanceof ComparableRunnable) {
            this.runnable = (ComparableRunnable) runnable;
        }
    }

    @Override
    public int compareTo(@NonNull Object o) {
        // Comparing against anything other than a PriorityFutureTask throws ClassCastException.
        return compareRunnableWith((PriorityFutureTask) o);
    }

    public ComparableRunnable getRunnable() {
        return runnable;
    }

    /**
     * Returns 0, equal priority, when either task lacks a ComparableRunnable; otherwise the sign
     * comes from the runnable's own compareTo.
     */
    public int compareRunnableWith(@NonNull PriorityFutureTask another) {
        //  ComparableRunnable 接口比较
        if (another.getRunnable() != null &&
                runnable != null) {
            return runnable.compareTo(another.getRunnable());
        }
        return 0;
    }
}
