/*
 * Runnable that can order itself against another; PriorityFutureTask passes its comparison on to
 * this method.
 */
package com.yc.foundation.framework.thread;

/**
 * 实现优先级比较
 *
 */
public interface ComparableRunnable extends Runnable {

    public int compareTo(ComparableRunnable runnable);

}
