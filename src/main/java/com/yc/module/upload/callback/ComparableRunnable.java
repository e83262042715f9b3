/*
 * A Runnable that can also be ordered against another of its kind through its own compareTo.
 */
package com.yc.module.upload.callback;

public interface ComparableRunnable extends Runnable {

    /**
     * 与另一个Runnable比较
     *
     * @param another 其他Runnable
     */
    int compareTo(ComparableRunnable another);
}
