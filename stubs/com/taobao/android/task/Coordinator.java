// Stand-in for the startup task coordinator (outside code, not served by any registry).
package com.taobao.android.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs background jobs on a shared pool. */
public class Coordinator {
    private static final ExecutorService POOL = Executors.newFixedThreadPool(4);

    public static void execute(Runnable runnable) {
        POOL.execute(runnable);
    }

    /** The priority orders nothing here: every job goes to the same pool. */
    public static void execute(Runnable runnable, int priority) {
        POOL.execute(runnable);
    }
}
