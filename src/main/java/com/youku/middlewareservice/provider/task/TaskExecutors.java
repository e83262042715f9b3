/*
 * Holds one shared pool created at class load time. It also builds a new scheduled pool, using a
 * default_group thread factory, each time one is requested.
 */
package com.youku.middlewareservice.provider.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.TimeUnit;

public class TaskExecutors {
    private final static int NCPU = Runtime.getRuntime().availableProcessors();
    private static ExecutorService executorService = null;
    private static final int MAX_POOL_SIZE = NCPU*2+1;
    static {
        // The core and maximum sizes are both twice the CPU count plus one, for example 9 on four
        // cores. The SynchronousQueue holds no tasks and passes each one straight to a thread.
        executorService =  new NamedThreadPoolExecutor("default_group",2* NCPU +1,MAX_POOL_SIZE, 1000, TimeUnit.MILLISECONDS,
                new SynchronousQueue<Runnable>());
    }
    /*
    返回共享的默认线程池
    */
    public static ExecutorService newSingleThreadExecutor(){
        // Every call returns the same instance, so shutting it down affects all callers.
        return executorService;
    }

    public static ScheduledExecutorService newScheduledThreadPool(int corePoolSize){
        // Each call builds a separate scheduler, whose non-daemon threads stay alive until the
        // caller shuts it down.
        return Executors.newScheduledThreadPool(corePoolSize,new NamedThreadFactory("default_group"));
    }
}
