/*
 * Holds shared thread pools, sized from the processor count, behind static submit helpers that
 * return the task's Future, or null for a null task.
 */
package com.fenvevo.android.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

@SuppressWarnings("all")
public class ExecutorUtils2 {

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    private static final int cpuCount = Runtime.getRuntime().availableProcessors();
    /**
     * The fixed pool runs 2 * cpuCount + 1 threads, e.g. 9 on a four-core device.
     */
    static final ExecutorService fixedPool = Executors.newFixedThreadPool(cpuCount * 2 + 1);
    /**
     * One core thread and at most cpuCount + 1 threads, with idle extra threads kept for 60
     * seconds; tasks wait in a LinkedBlockingQueue that has no capacity bound.
     */
    static final ExecutorService elasticPool = new ThreadPoolExecutor(1, cpuCount + 1, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
    static final ExecutorService singlePool = Executors.newSingleThreadExecutor();

    public static Future submitElastic(Runnable r) {
        if (r != null) {
            return elasticPool.submit(r);
        }
        return null;
    }

    public static Future submitFixed(Runnable r) {
        if (r != null) {
            return fixedPool.submit(r);
        }
        return null;
    }
}
