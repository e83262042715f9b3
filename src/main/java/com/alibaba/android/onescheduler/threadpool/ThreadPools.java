/*
 * Lazily builds one executor per task type and hands back the same instance on later calls; each
 * getter is synchronized on the singleton, so racing first calls still create only one pool.
 * Settings come from ThreadPoolManager's config for the type, and each built executor is stored
 * back into that config. The IO, CPU, RPC and NORMAL pools order waiting work with
 * PriorityComparator, while SCHEDULER work gets a ScheduledThreadPoolExecutor wrapped so its
 * futures are listenable.
 */
package com.alibaba.android.onescheduler.threadpool;

import com.alibaba.android.onescheduler.TaskType;
import com.alibaba.android.onescheduler.ThreadPoolConfig;
import com.alibaba.android.onescheduler.event.EventDispatcher;
import com.google.common.util.concurrent.ListeningScheduledExecutorService;
import com.google.common.util.concurrent.MoreExecutors;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One pool per task type, built from ThreadPoolManager's settings. The IO, CPU, RPC and common
 * pools take tasks in priority order; the SCHEDULER pool runs delayed and repeating ones. A queue
 * past its configured size is reported to the exception handlers.
 */
public class ThreadPools {
    private static final ThreadPools INSTANCE = new ThreadPools();

    private ThreadPoolExecutor ioExecutor;
    private ThreadPoolExecutor cpuExecutor;
    private ThreadPoolExecutor rpcExecutor;
    private ThreadPoolExecutor commonExecutor;
    private ListeningScheduledExecutorService schedulerExecutor;

    public static ThreadPools getInstance() {
        return INSTANCE;
    }

    public synchronized ThreadPoolExecutor getIoExecutor() {
        if (ioExecutor == null) {
            ioExecutor = create(TaskType.IO);
        }
        return ioExecutor;
    }

    public synchronized ThreadPoolExecutor getCpuExecutor() {
        if (cpuExecutor == null) {
            cpuExecutor = create(TaskType.CPU);
        }
        return cpuExecutor;
    }

    public synchronized ThreadPoolExecutor getRpcExecutor() {
        if (rpcExecutor == null) {
            rpcExecutor = create(TaskType.RPC);
        }
        return rpcExecutor;
    }

    public synchronized ThreadPoolExecutor getCommonExecutor() {
        if (commonExecutor == null) {
            commonExecutor = create(TaskType.NORMAL);
        }
        return commonExecutor;
    }

    public synchronized ListeningScheduledExecutorService getSchedulerExecutor() {
        if (schedulerExecutor == null) {
            ThreadPoolConfig config = ThreadPoolManager.getInstance().getConfig(TaskType.SCHEDULER);
            // Only the core size is read from the config here, and this pool always uses its own
            // thread factory.
            ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(config.getCorePoolSize(),
                    threadFactory(TaskType.SCHEDULER));
            config.setExecutor(executor);
            schedulerExecutor = MoreExecutors.listeningDecorator(executor);
        }
        return schedulerExecutor;
    }

    private static ThreadPoolExecutor create(final TaskType taskType) {
        final ThreadPoolConfig config = ThreadPoolManager.getInstance().getConfig(taskType);
        // The priority queue has no length cap and grows past its initial capacity of 11, so a
        // long queue is reported but never rejected.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(config.getCorePoolSize(), config.getMaximumPoolSize(),
                config.getKeepAliveTime(), TimeUnit.MILLISECONDS,
                new PriorityBlockingQueue<Runnable>(11, new PriorityComparator()),
                config.getThreadFactory() != null ? config.getThreadFactory() : threadFactory(taskType)) {
            @Override
            public void execute(Runnable command) {
                super.execute(command);
                // Measured after the command is queued or handed to a thread: with a queue size of
                // 128, the submit that leaves 129 waiting notifies with 129, and every later
                // submit notifies again while the count stays above 128.
                int queued = getQueue().size();
                if (queued > config.getQueueSize()) {
                    EventDispatcher.getInstance().notifyThreadPoolFull(taskType, queued);
                }
            }
        };
        // With ThreadPoolManager's settings this is true, so even core threads end after 30 s
        // idle; the keep-alive must then be above zero or the call throws.
        executor.allowCoreThreadTimeOut(config.allowsCoreThreadTimeOut());
        config.setExecutor(executor);
        return executor;
    }

    private static ThreadFactory threadFactory(final TaskType taskType) {
        // One counter per factory, so each pool numbers its threads from 1, e.g.
        // OneScheduler-IO-1, OneScheduler-IO-2.
        final AtomicInteger count = new AtomicInteger();
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, "OneScheduler-" + taskType.name() + "-" + count.incrementAndGet());
            }
        };
    }
}
