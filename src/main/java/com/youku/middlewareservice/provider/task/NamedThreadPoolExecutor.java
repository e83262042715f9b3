/*
 * Builds a ThreadPoolExecutor whose thread factory is given the pool's name, and keeps that name
 * for getName.
 */
package com.youku.middlewareservice.provider.task;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A thread pool whose threads are named name#1, name#2 and so on.
 */
public class NamedThreadPoolExecutor extends ThreadPoolExecutor {
    private final String name;

    /**
     * TaskManager uses this class for its shared CPU and IO pools and for each group's pool.
     */
    public NamedThreadPoolExecutor(String name, int corePoolSize, int maximumPoolSize, long keepAliveTime,
                                   TimeUnit unit, BlockingQueue<Runnable> workQueue) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, new NamedThreadFactory(name));
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
