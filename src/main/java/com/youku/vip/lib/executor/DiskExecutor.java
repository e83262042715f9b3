/*
 * Abstract hook for running a Runnable on a disk-IO thread, left to subclasses.
 */
package com.youku.vip.lib.executor;

/**
 * 描述：IO线程
 */
public abstract class DiskExecutor {
    public abstract void executeOnDiskIO(Runnable command);
}
