/*
 * Creates threads in one of two ways. Without a delegate, it builds them directly in the creating
 * thread's group, named name#1, name#2 and so on. With a delegate, that factory builds the thread,
 * and its name is set only if it is null.
 */
package com.youku.middlewareservice.provider.task;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {
    private final AtomicInteger counter = new AtomicInteger(1);
    private final String name;
    private final ThreadGroup threadGroup;

    public NamedThreadFactory(String name) {
        this(null, name);
    }

    public NamedThreadFactory(ThreadFactory delegate, String name) {
        this.delegate = delegate;
        this.name = name;
        // The group comes from the thread that builds the factory, not from the threads that later
        // ask it for new ones.
        this.threadGroup = Thread.currentThread().getThreadGroup();
    }
    @Override
    public Thread newThread(Runnable runnable) {
        if (delegate == null) {
            // The counter starts at 1 and increments atomically for each thread, so a factory
            // called default_group yields default_group#1, then default_group#2.
            Thread thread = new Thread(threadGroup, runnable, name + "#"+counter.getAndIncrement(), 0);

            // A new Thread inherits daemon status and priority from the calling thread, so both
            // are reset here to non-daemon and normal priority.
            if (thread.isDaemon()) {
                thread.setDaemon(false);
            }

            if (thread.getPriority() != Thread.NORM_PRIORITY) {
                thread.setPriority(Thread.NORM_PRIORITY);
            }
            return thread;
        }
        Thread delegateThread = delegate.newThread(runnable);
        if(delegateThread.getName()==null) {
            delegateThread.setName(name);
        }
        return delegateThread;
    }
    private final ThreadFactory delegate;
}
