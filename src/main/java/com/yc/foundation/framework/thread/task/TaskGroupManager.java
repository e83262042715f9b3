/*
 * Groups worker threads under a name and runs submitted Runnables on them, with the group built by
 * a factory that can be replaced. Static getMultiple and getSingle call getFactory, which creates
 * the configured factory class on first use or falls back to DefaultTaskGroupManagerFactory; that
 * factory builds an ExecutorTaskGroupManager. That manager creates its ThreadPoolExecutor on the
 * first submit, wraps tasks in PriorityFutureTask when usePriorityQueue is set, and starts workers
 * through NormalThreadFactory. destroy shuts the pool down and clears the main handler, and a
 * later submit builds a fresh pool. Each non-abstract method first asks
 * AndroidInstantRuntime.support about $ipChange and, when its key is supported, hands its boxed
 * arguments to ipc$dispatch instead of running its own body.
 */
package com.yc.foundation.framework.thread.task;

import android.os.Handler;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Subclasses supply submitNamed and destroy; the base class holds the shared naming, the thread
 * count and the static factory lookup.
 */
public abstract class TaskGroupManager {

    /**
     * Null unless set from outside, in which case every guarded method below forwards to it.
     */
    private static transient IpChange $ipChange;

    @Keep
    public interface TaskFuture {
        void cancel(boolean mayInterruptIfRunning);

        boolean isCancelled();
    }


    @Keep
    public interface TaskCallableBack<V> {
        void onTaskFinished(V task);
    }


    @Keep
    public interface TaskPriority{

        boolean taskIsHighPriority();
    }

    /**
     * getFactory returns one shared instance, so a custom factory decides the manager type for
     * every getMultiple and getSingle call, and how the handles that submitTask returns are
     * cancelled.
     */
    public interface TaskGroupManagerFactory {
        TaskGroupManager doBuildMultiple(String groupName, int threads);

        void doCancelTask(Object task, boolean mayInterruptIfRunning);

        boolean doIsCancelled(Object task);
    }

    /**
     * Shared by all managers; isActive and destroy compare against it, and destroy resets it to
     * null only when the instance being destroyed is the one stored here.
     */
    protected static volatile TaskGroupManager activeManager = null;

    public boolean isActive() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4744")) {
            return (Boolean) change.ipc$dispatch("4744", new Object[]{this});
        } else return activeManager == this;
    }

    /**
     * Static, so one lock serialises the destroy of the active manager across all instances.
     */
    protected final static ReentrantLock lock = new ReentrantLock();

    /**
     * Incremented in each constructor call so that two groups created with the same name still get
     * distinct groupName values.
     */
    protected static long childCount = 0L;

    public static TaskGroupManager getMultiple(String groupName, int threads) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4470")) {
            return (TaskGroupManager) change.ipc$dispatch("4470", new Object[]{groupName, threads});
        } else return getFactory().doBuildMultiple(groupName, threads);
    }

    public static TaskGroupManager getSingle(String groupName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4546")) {
            return (TaskGroupManager) change.ipc$dispatch("4546", new Object[]{groupName});
        } else return getFactory().doBuildMultiple(groupName, 1);
    }

    /**
     * Volatile so that the double-checked read in getFactory sees a fully built factory once
     * another thread has set it.
     */
    private static volatile TaskGroupManagerFactory factory;
    /**
     * Must name a class with an accessible no-argument constructor; otherwise initFactory prints
     * the error and uses the default factory.
     */
    private static volatile Class<? extends TaskGroupManagerFactory> factoryClass;

    /**
     * Double-checked locking: the unsynchronized null test keeps later calls cheap, and the second
     * test under the class lock stops two first callers from both running initFactory.
     */
    public static TaskGroupManagerFactory getFactory() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4728")) {
            return (TaskGroupManagerFactory) change.ipc$dispatch("4728", new Object[0]);
        } else {
            if (factory == null) {
                synchronized (TaskGroupManagerFactory.class) {
                    if (factory == null) {
                        initFactory();
                    }
                }
            }
            return factory;
        }
    }

    /**
     * Runs only under the lock in getFactory; after it returns, factory is never null, because any
     * failure to instantiate factoryClass falls through to the default.
     */
    private static void initFactory() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4549")) {
            change.ipc$dispatch("4549", new Object[0]);
        } else {
            if (factoryClass != null) {
                try {
                    factory = factoryClass.newInstance();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                }
            }
            if (factory == null) {
                factory = new DefaultTaskGroupManagerFactory(); // 最后的保证
            }
        }

    }

    /**
     * Example: the first manager created with "io" gets groupName "io_child_0", the next one
     * "io_child_1", whatever name it asks for.
     */
    protected TaskGroupManager(String groupName, int threads) {
        this.groupName = groupName + "_child_" + childCount++;
        this.threads = threads;

    }

    /**
     * Upper bound of the pool; also the core size when corePoolSize is left null.
     */
    protected final int threads;

    /**
     * Cleared by destroy, which makes the next getExecutorService re-check the executor and
     * rebuild it if it was shut down.
     */
    protected volatile boolean executorReady;

    abstract public void destroy();

    protected boolean enabled = true;

    protected String groupName;


    /**
     * destroy removes every callback and message queued on this handler, whichever branch it
     * takes.
     */
    protected volatile Handler mMainHandler;

    /**
     * Picks the priority handed to the default NormalThreadFactory: 0 when true, 5 when false.
     */
    protected boolean highPriority;


    /**
     * A null task is ignored and yields null; otherwise the generated name is groupName, an
     * underscore and the task's hashCode, for example "io_child_0_12345".
     */
    public Object submitTask(Runnable task) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "4622")) {
            return (Object) change.ipc$dispatch("4622", new Object[]{this, task});
        } else if (task == null) return null;
        else return submitNamed(groupName + "_" + task.hashCode(), task);
    }

    public abstract Object submitNamed(String taskName, Runnable task);


    /**
     * Used when no factoryClass is set or it cannot be instantiated; it builds
     * ExecutorTaskGroupManager instances and understands both Future and TaskFuture handles.
     */
    public static class DefaultTaskGroupManagerFactory implements TaskGroupManagerFactory {

        private static transient IpChange $ipChange;

        @Override
        public TaskGroupManager doBuildMultiple(String groupName, int threads) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "4066")) {
                return (TaskGroupManager) change.ipc$dispatch("4066", new Object[]{this, groupName, threads});
            } else {
                return new ExecutorTaskGroupManager(groupName, threads);
            }
        }

        @Override
        public void doCancelTask(Object task, boolean mayInterruptIfRunning) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "4070")) {
                change.ipc$dispatch("4070", new Object[]{this, task, mayInterruptIfRunning});
            } else {
                // Future is tested first, so an object implementing both interfaces is cancelled
                // as a Future; any other type, including null, is ignored.
                if (task instanceof Future) {
                    ((Future) task).cancel(mayInterruptIfRunning);
                } else if (task instanceof TaskFuture) {
                    ((TaskFuture) task).cancel(mayInterruptIfRunning);
                }
            }
        }

        @Override
        public boolean doIsCancelled(Object task) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "4072")) {
                return (Boolean) change.ipc$dispatch("4072", new Object[]{this, task});
            } else {
                // Objects that are neither a Future nor a TaskFuture, null included, report false.
                if (task instanceof Future) {
                    return ((Future) task).isCancelled();
                } else if (task instanceof TaskFuture) {
                    return ((TaskFuture) task).isCancelled();
                }
            }
            return false;
        }

    }

    /**
     * Orders queued tasks for a PriorityBlockingQueue: high-priority tasks come first, and the
     * wrapped task's own compareTo, when both sides provide one, breaks ties.
     */
    public static class PriorityFutureTask extends FutureTask implements Comparable {

        private static transient IpChange $ipChange;

        protected boolean highPriority;

        /**
         * Set only when the wrapped task implements Comparable; when either side lacks one, the
         * two tasks compare as equal.
         */
        protected Comparable comparableTask;


        public PriorityFutureTask(@NonNull Callable callable) {
            super(callable);
            if (callable instanceof TaskPriority) {
                highPriority = ((TaskPriority) callable).taskIsHighPriority();
            }
            if (callable instanceof Comparable) {
                this.comparableTask = (Comparable) callable;
            }
        }

        public PriorityFutureTask(@NonNull Runnable runnable, Object result) {
            super(runnable, result);
            if (runnable instanceof TaskPriority) {
                highPriority = ((TaskPriority) runnable).taskIsHighPriority();
            }
            if (runnable instanceof Comparable) {
                this.comparableTask = (Comparable) runnable;
            }
        }

        @Override
        public int compareTo(@NonNull Object o) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "4047")) {
                return (Integer) change.ipc$dispatch("4047", new Object[]{this, o});
            } else {
                if (o instanceof PriorityFutureTask) {
                    PriorityFutureTask another = (PriorityFutureTask) o;
                    if (this.highPriority && another.highPriority) {
                        if (comparableTask != null && another.comparableTask != null) {
                            return comparableTask.compareTo(another.comparableTask);
                        } else {
                            return 0;
                        }
                    } else {
                        if (highPriority) {
                            return -1;
                        } else if (another.highPriority) {
                            return 1;
                        }
                        if (comparableTask != null && another.comparableTask != null) {
                            return comparableTask.compareTo(another.comparableTask);
                        }
                    }
                }
                return 0;

            }

        }
    }

    @Keep
    public static class NormalThreadFactory implements ThreadFactory{
        private static transient IpChange $ipChange;
        private int priority;
        private String threadNamePrefix;
        /**
         * Atomic because the pool may ask for threads from several submitting threads at once.
         */
        private final AtomicInteger threadCount = new AtomicInteger();

        public NormalThreadFactory(int priority, String threadNamePrefix) {
            this.priority = priority;
            this.threadNamePrefix = threadNamePrefix;

        }

        @Override
        public Thread newThread(@NonNull Runnable runnable) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "4117")) {
                return (Thread) change.ipc$dispatch("4117", new Object[]{this, runnable});
            } else {
                String name = threadNamePrefix;
                // Names are the prefix followed directly by a counter starting at 0, so prefix
                // "io_child_0" yields "io_child_00", "io_child_01" and so on.
                return new Thread(runnable, name + threadCount.getAndIncrement()) {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "4111")) {
                            change.ipc$dispatch("4111", new Object[]{this});
                        } else {
                            // Apply the factory's priority to this thread before running the task.
                            android.os.Process.setThreadPriority(NormalThreadFactory.this.priority);
                            super.run();
                        }
                    }
                };
            }
        }
    }


    /**
     * Uses a lazily created ThreadPoolExecutor; the fields below are read when the pool is built,
     * so changing them affects only a pool created afterwards, except usePriorityQueue, which is
     * also read each time a task is wrapped.
     */
    public static class ExecutorTaskGroupManager extends TaskGroupManager {
        private static transient IpChange $ipChange;

        protected ExecutorTaskGroupManager(String groupName, int threads) {
            super(groupName, threads);
        }

        /**
         * Null means the core size equals threads.
         */
        protected Integer corePoolSize = null;
        /**
         * Must stay above zero, because getExecutorService enables core thread timeout, which
         * ThreadPoolExecutor rejects with a zero keep-alive.
         */
        protected int keepAliveMillis = 2000;
        /**
         * When set it replaces the default queue; only a bounded queue lets the pool grow from
         * corePoolSize up to threads.
         */
        protected BlockingQueue<Runnable> taskQueue;
        /**
         * Requires every queued element to be a PriorityFutureTask, which the newTaskFor overrides
         * guarantee for tasks passed to submit.
         */
        protected boolean usePriorityQueue = false;

        protected volatile ExecutorService mExecutorService;

        protected ThreadFactory threadFactory;


        /**
         * Returns a pool whose overrides wrap submitted work and report each finished task to
         * onTaskDone.
         */
        protected ThreadPoolExecutor createExecutor(int corePoolSize, int maximumPoolSize, long keepAliveMillis, TimeUnit timeUnit,
                BlockingQueue<Runnable> queue, ThreadFactory threadFactory) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "4291")) {
                return (ThreadPoolExecutor) change.ipc$dispatch("4291",
                        new Object[]{this, corePoolSize, maximumPoolSize, keepAliveMillis, timeUnit, queue, threadFactory});
            } else {
                return new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveMillis, timeUnit, queue, threadFactory) {
                    private static transient IpChange $ipChange;

                    @Override
                    protected <T> RunnableFuture<T> newTaskFor(Runnable runnable, T value) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "4182")) {
                            return (RunnableFuture<T>) change.ipc$dispatch("4182", new Object[]{this, runnable, value});
                        } else {
                            // PriorityBlockingQueue needs Comparable elements, so with
                            // usePriorityQueue set each Runnable is wrapped in PriorityFutureTask
                            // rather than a plain FutureTask.
                            if (usePriorityQueue) { // 优先级队列，执行顺序
                                return (RunnableFuture<T>) new PriorityFutureTask(runnable, value);
                            } else {
                                return super.newTaskFor(runnable, value);
                            }
                        }

                    }

                    @Override
                    protected <T> RunnableFuture<T> newTaskFor(Callable<T> callable) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "4196")) {
                            return (RunnableFuture<T>) change.ipc$dispatch("4196", new Object[]{this, callable});
                        } else {
                            if (usePriorityQueue) {
                                return new PriorityFutureTask(callable);
                            } else return super.newTaskFor(callable);
                        }

                    }


                    // Runs on the worker thread after each task. For tasks passed to submit, r is
                    // the FutureTask wrapper and t is null, because FutureTask keeps the task's
                    // exception for get() instead of rethrowing it.
                    @Override
                    protected void afterExecute(Runnable r, Throwable t) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "4176")) {
                            change.ipc$dispatch("4176", new Object[]{this, r, t});
                        } else {
                            super.afterExecute(r, t);
                            onTaskDone(this, r, t);
                        }

                    }
                };

            }
        }

        /**
         * Builds the pool on first use and rebuilds it after destroy; if executorReady is false
         * but the pool is still running, the existing pool is kept and only the flag is set again.
         */
        public ExecutorService getExecutorService() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "4296")) {
                return (ExecutorService) change.ipc$dispatch("4296", new Object[]{this});
            } else {
                if (mExecutorService == null || !executorReady) {
                    synchronized (this) {
                        if (mExecutorService == null || mExecutorService.isShutdown()) {
                            // With the default unbounded queue the pool never grows past its core
                            // size, so maximumPoolSize only matters with a bounded taskQueue. The
                            // value 0 or 5 is passed unchanged to Process.setThreadPriority in
                            // each worker.
                            ThreadPoolExecutor executor = createExecutor(corePoolSize != null ? corePoolSize : threads, threads, keepAliveMillis, TimeUnit.MILLISECONDS,

                                    taskQueue != null ? taskQueue : (usePriorityQueue ? new PriorityBlockingQueue<Runnable>() : new LinkedBlockingQueue<Runnable>()),
                                    threadFactory != null ? threadFactory : new NormalThreadFactory(highPriority ? 0 : 5,
                                            groupName));
                            // Idle workers, core threads included, exit after keepAliveMillis
                            // (2000 ms by default), so a group with no work holds no threads.
                            executor.allowCoreThreadTimeOut(true);
                            mExecutorService = executor;
                        }
                        // Set even when the existing pool was reused, so later calls skip the
                        // synchronized block.
                        executorReady = true;
                    }
                }
                return mExecutorService;

            }
        }


        @Override
        public Object submitNamed(String taskName, Runnable task) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "4426")) {
                return (Object) change.ipc$dispatch("4426", new Object[]{this, taskName, task});
            } else {
                return this.getExecutorService().submit(task);
            }
        }

        @Override
        public void destroy() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "4295")) {
                change.ipc$dispatch("4295", new Object[]{this});
            } else {
                if (isActive()) {
                    lock.lock();

                    executorReady = false;
                    // The handler is cleared both before and after shutdownNow, so messages posted
                    // by tasks while they are interrupted are removed as well.
                    if (mMainHandler != null) {
                        mMainHandler.removeCallbacksAndMessages(null);
                    }

                    if (mExecutorService != null && !mExecutorService.isShutdown()) {
                        // Interrupts running workers and drops queued tasks; a later submit builds
                        // a new pool because executorReady is now false.
                        mExecutorService.shutdownNow();
                    }

                    if (mMainHandler != null) {
                        mMainHandler.removeCallbacksAndMessages(null);
                    }

                    activeManager = null;
                    lock.unlock();
                } else {
                    executorReady = false;
                    if (mMainHandler != null) {
                        mMainHandler.removeCallbacksAndMessages(null);
                    }

                    if (mExecutorService != null && !mExecutorService.isShutdown()) {
                        mExecutorService.shutdownNow();
                    }

                    if (mMainHandler != null) {
                        mMainHandler.removeCallbacksAndMessages(null);
                    }
                }

            }
        }

        /**
         * Called from afterExecute after each task on the worker thread; apart from the dispatch
         * check it does nothing, so subclasses override it to react to completion or failure.
         */
        protected void onTaskDone(ThreadPoolExecutor executor, Runnable task, Throwable throwable) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "4325")) {
                change.ipc$dispatch("4325", new Object[]{this, executor, task, throwable});
            }

        }


    }


}
