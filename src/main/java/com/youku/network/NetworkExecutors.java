/*
 * Lazily builds three shared executors, a general pool, a request pool and a single-thread
 * scheduler, each created once per process through double-checked locking on the class monitor. On
 * first use, NetworkConfig.useTaskExecutor() decides whether each executor comes from the
 * middleware task classes or is built locally through createExecutor or
 * ScheduledThreadPoolExecutor with a PriorityThreadFactory. The flag is read only when an executor
 * is first created, so changing it later has no effect on an executor that already exists.
 */
package com.youku.network;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import com.youku.middlewareservice.provider.task.NamedThreadPoolExecutor;
import com.youku.middlewareservice.provider.task.TaskExecutors;
import com.youku.network.config.NetworkConfig;

public class NetworkExecutors {

    /**
     * Volatile is needed for the double-checked locking, so a thread that skips the lock still
     * sees a fully constructed executor.
     */
    private static volatile ThreadPoolExecutor threadPoolExecutor;
    private static volatile ThreadPoolExecutor requestExecutor;
    private static volatile ScheduledExecutorService scheduledExecutor;

    /**
     * Every PriorityThreadFactory made here receives this value, and nothing in this class changes
     * it, so local pool threads run at NORM_PRIORITY.
     */
    private static int priority = Thread.NORM_PRIORITY;

    public static ThreadPoolExecutor getDefaultThreadPoolExecutor() {
        // The unlocked check is the fast path; the second check inside the lock stops two racing
        // threads from both creating a pool. Once set, the field is never replaced.
        if (threadPoolExecutor == null) {
            synchronized (NetworkExecutors.class) {
                if (threadPoolExecutor == null) {
                    if (NetworkConfig.useTaskExecutor()) {
                        // A SynchronousQueue holds no tasks, so the pool grows toward 30 threads,
                        // and a submission made while all 30 are busy goes to the executor's
                        // rejection handler.
                        threadPoolExecutor = new NamedThreadPoolExecutor("HttpCommunication-default", 5, 30, 60L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
                    } else {
                        // A queueCapacity of 0 selects an unbounded queue, and a keepAlive of 60
                        // lets even the five core threads exit after 60 idle seconds.
                        threadPoolExecutor = createExecutor(5, 30, 60, 0, new PriorityThreadFactory(priority));
                    }
                }
            }
        }
        return threadPoolExecutor;
    }

    public static ThreadPoolExecutor getRequestThreadPoolExecutor() {
        if (requestExecutor == null) {
            synchronized (NetworkExecutors.class) {
                if (requestExecutor == null) {
                    if (NetworkConfig.useTaskExecutor()) {
                        requestExecutor = new NamedThreadPoolExecutor("HttpCommunication-request", 5, 30, 60L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
                    } else {
                        // Core and maximum are both 5, so at most five request threads run and
                        // further work waits in the unbounded queue.
                        requestExecutor = createExecutor(5, 5, 60, 0, new PriorityThreadFactory(priority));
                    }
                }
            }
        }
        return requestExecutor;
    }

    /**
     * A queueCapacity above 0 gives a bounded queue, and anything else gives an unbounded one.
     * With an unbounded queue the pool never grows past coreSize, because ThreadPoolExecutor only
     * adds threads beyond the core when the queue refuses a task. For example, createExecutor(5,
     * 30, 60, 0, f) runs at most 5 threads, and each one exits after 60 idle seconds.
     */
    public static ThreadPoolExecutor createExecutor(int coreSize, int maxSize, int keepAliveTime, int queueCapacity, ThreadFactory factory) {
        BlockingQueue<Runnable> queue;
        if (queueCapacity > 0) {
            queue = new LinkedBlockingQueue<>(queueCapacity);
        } else {
            queue = new LinkedBlockingQueue<>();
        }

        ThreadPoolExecutor executor = new ThreadPoolExecutor(coreSize, maxSize,
                keepAliveTime, TimeUnit.SECONDS, queue, factory);
        // The guard is needed because allowCoreThreadTimeOut(true) throws IllegalArgumentException
        // when the keep-alive time is 0.
        if (keepAliveTime > 0) {
            executor.allowCoreThreadTimeOut(true);
        }
        return executor;
    }

    public static ScheduledExecutorService getScheduledExecutor() {
        if (scheduledExecutor == null) {
            synchronized (NetworkExecutors.class) {
                if (scheduledExecutor == null) {
                    if (NetworkConfig.useTaskExecutor()) {
                        // With one thread, scheduled tasks run one after another, so a slow task
                        // delays the ones scheduled after it.
                        scheduledExecutor = TaskExecutors.newScheduledThreadPool(1);
                    } else {
                        scheduledExecutor = new ScheduledThreadPoolExecutor(1, new PriorityThreadFactory(priority));
                    }
                }
            }
        }
        return scheduledExecutor;
    }

    /**
     * Names each thread with a per-factory counter and applies a fixed priority. Each getter makes
     * its own factory, so numbering restarts at 0 for every locally built pool.
     */
    private static class PriorityThreadFactory implements ThreadFactory {

        private final AtomicInteger mCount = new AtomicInteger();
        private int priority;

        public PriorityThreadFactory (int priority) {
            this.priority = priority;
        }

        @Override
        public Thread newThread(Runnable r) {
            // getAndIncrement keeps ids distinct when several pool threads are created at once,
            // and the first thread gets 0.
            int threadId = mCount.getAndIncrement();
            Thread thread = new Thread(r, "NetWork PoolThread:" + threadId);
            // Thread.setPriority throws IllegalArgumentException outside
            // MIN_PRIORITY..MAX_PRIORITY, so the value passed to the constructor must stay in that
            // range.
            thread.setPriority(priority);
            return thread;
        }

    }
}
