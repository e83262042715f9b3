/*
 * Creates threads named "Child Pool" plus the prefix and a per-factory counter, and sets each
 * thread's Android priority when it starts running.
 */
package com.yc.foundation.framework.thread;

import android.os.Process;

import androidx.annotation.NonNull;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {
    private final AtomicInteger threadCount = new AtomicInteger();
    private int priority;
    private String prefix;

    public NamedThreadFactory(int priority, String prefix) {
        this.priority = priority;
        this.prefix = prefix;
    }

    @Override
    public Thread newThread(@NonNull Runnable runnable) {
        String poolName = prefix;
        // The counter starts at 0, so prefix " default pool" yields "Child Pool default pool
        // Thread id 0", then "... id 1".
        poolName += (" Thread id " + threadCount.getAndIncrement());
        return new Thread(runnable, "Child Pool" + poolName) {
            @Override
            public void run() {
                // setThreadPriority applies to the calling thread, so it must run here on the new
                // thread rather than in newThread.
                Process.setThreadPriority(priority);
                super.run();
            }
        };
    }
}
