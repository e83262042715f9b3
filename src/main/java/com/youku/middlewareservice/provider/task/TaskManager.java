/*
 * Runs runnables and callables on thread pools chosen per task. A group registered by
 * initTaskGroup owns a fixed-size pool ordered by PriorityTask. Tasks with no group, or an unknown
 * one, go to a shared CPU pool, or to an unbounded IO pool for the IO and RPC types. One scheduler
 * thread times delayed work and hands each run to runTask, and the group keeps the futures so
 * destroyGroup can cancel them. runDependentTasks starts each child after its parent has run. Each
 * Group guards its own fields with its monitor.
 */
package com.youku.middlewareservice.provider.task;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 任务调度：任务按组执行，每组有自己的线程池（{@link #initTaskGroup}），组内按优先级先后；
 * 没有初始化的组的任务按任务类型进入共享线程池。组可以暂停、恢复与销毁。
 */
public class TaskManager {
    private static final String TAG = "TaskManager";
    private static final int NCPU = Runtime.getRuntime().availableProcessors();
    private static final TaskManager INSTANCE = new TaskManager();

    /**
     * Maps group names to groups. Only initTaskGroup adds and only destroyGroup removes, so a
     * destroyed name falls back to the shared pools.
     */
    private static final Map<String, Group> sGroups = new ConcurrentHashMap<>();
    /**
     * Global arrival counter that breaks ties between tasks of equal priority: first come, first
     * run.
     */
    private static final AtomicLong sSequence = new AtomicLong();

    /**
     * Core and maximum size are both NCPU and the queue is unbounded, so at most NCPU threads run
     * (8 on an 8-core device) and extra tasks wait in priority order.
     */
    private static final ExecutorService sCpuExecutor = new NamedThreadPoolExecutor("task_cpu", NCPU, NCPU,
            60, TimeUnit.SECONDS, new PriorityBlockingQueue<Runnable>());
    /**
     * A SynchronousQueue holds nothing: each task goes to an idle thread or a new one, idle
     * threads exit after 60 s, and priority never orders anything here.
     */
    private static final ExecutorService sIoExecutor = new NamedThreadPoolExecutor("task_io", 0, Integer.MAX_VALUE,
            60, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
    /**
     * One thread only times delayed work and hands the real run to runTask, so a slow task does
     * not hold up other timers.
     */
    private static final ScheduledExecutorService sScheduler =
            new ScheduledThreadPoolExecutor(1, new NamedThreadFactory("task_scheduler"));

    public static TaskManager getInstance() {
        return INSTANCE;
    }

    /** Creates the group with threadSize threads, unless it exists. */
    public static void initTaskGroup(String groupName, int threadSize) {
        if (groupName == null) {
            return;
        }
        // Check and insert happen under one lock, so a repeated or concurrent init keeps the first
        // group and its thread count; a threadSize of 0 or less becomes 1.
        synchronized (sGroups) {
            if (!sGroups.containsKey(groupName)) {
                sGroups.put(groupName, new Group(groupName, Math.max(1, threadSize)));
            }
        }
    }

    public static void runTask(String groupName, String taskName, TaskType taskType, Priority priority, Runnable runnable) {
        // Null runnables are dropped; a null or unregistered group name sends the task to the
        // shared pool for its type.
        if (runnable == null) {
            return;
        }
        PriorityTask task = new PriorityTask(taskName, priority, runnable);
        Group group = groupName != null ? sGroups.get(groupName) : null;
        if (group != null) {
            group.submit(task);
        } else {
            executorFor(taskType).execute(task);
        }
    }

    /** Runs the runnable on the shared pool. */
    public static void execute(Runnable runnable) {
        runTask(null, null, TaskType.NORMAL, Priority.NORMAL, runnable);
    }

    /**
     * Runs the runnable after delay ms: once ({@link DelayType#ONE}), or again every interval ms
     * from the start of each run (FIXED_RATE) or from its end (FIXED_DELAY), until the group is
     * destroyed.
     */
    public static void runDelayedTask(final String groupName, final String taskName, long delay, long interval,
                                      DelayType delayType, final TaskType taskType, final Priority priority,
                                      final Runnable runnable) {
        if (runnable == null) {
            return;
        }
        // Looks the group up again at each firing, so a group registered or destroyed after
        // scheduling changes where later runs go.
        Runnable dispatch = new Runnable() {
            @Override
            public void run() {
                runTask(groupName, taskName, taskType, priority, runnable);
            }
        };
        Group group = groupName != null ? sGroups.get(groupName) : null;
        ScheduledFuture<?> future;
        // An interval of 0 or less, or any other delay type including null, falls through to a
        // single run; FIXED_RATE with delay 1000 and interval 0, for example, runs once after one
        // second.
        if (delayType == DelayType.FIXED_RATE && interval > 0) {
            future = sScheduler.scheduleAtFixedRate(dispatch, delay, interval, TimeUnit.MILLISECONDS);
        } else if (delayType == DelayType.FIXED_DELAY && interval > 0) {
            scheduleAfterRun(group, groupName, taskName, delay, interval, taskType, priority, runnable);
            return;
        } else {
            future = sScheduler.schedule(dispatch, delay, TimeUnit.MILLISECONDS);
        }
        // With no registered group the future is not tracked, so destroyGroup cannot cancel it and
        // a FIXED_RATE task keeps repeating.
        track(group, future);
    }

    /**
     * Chains one-shot schedules, each set once the previous run finishes in its pool. With delay
     * 500, interval 2000 and a 300 ms run, the first run starts near 500 ms and the next near 2800
     * ms.
     */
    private static void scheduleAfterRun(final Group group, final String groupName, final String taskName,
                                         long delay, final long interval, final TaskType taskType,
                                         final Priority priority, final Runnable runnable) {
        track(group, sScheduler.schedule(new Runnable() {
            @Override
            public void run() {
                runTask(groupName, taskName, taskType, priority, new Runnable() {
                    @Override
                    public void run() {
                        try {
                            runnable.run();
                        } finally {
                            // In finally, so the next run is scheduled even when the runnable
                            // throws; track cancels that schedule at once if the group captured at
                            // the first call has been shut down.
                            scheduleAfterRun(group, groupName, taskName, interval, interval, taskType,
                                    priority, runnable);
                        }
                    }
                });
            }
        }, delay, TimeUnit.MILLISECONDS));
    }

    /**
     * Records a delayed task's future in its group under the group lock, the same lock destroy()
     * holds, so each future is cancelled either by destroy or here.
     */
    private static void track(Group group, ScheduledFuture<?> future) {
        if (group == null) {
            return;
        }
        synchronized (group) {
            if (group.executor.isShutdown()) {
                future.cancel(false);
                return;
            }
            // Drops finished futures, walking backwards so removals do not shift indices not yet
            // visited; without this, one-shot tasks would grow the list without bound.
            for (int i = group.scheduled.size() - 1; i >= 0; i--) {
                if (group.scheduled.get(i).isDone()) {
                    group.scheduled.remove(i);
                }
            }
            group.scheduled.add(future);
        }
    }

    /** Tasks of the group wait until {@link #resumeTasks}. */
    public static void pauseTasks(String groupName) {
        Group group = groupName != null ? sGroups.get(groupName) : null;
        if (group != null) {
            group.pause();
        }
    }

    public static void resumeTasks(String groupName) {
        Group group = groupName != null ? sGroups.get(groupName) : null;
        if (group != null) {
            group.resume();
        }
    }

    /** Stops the group: its delayed tasks are cancelled and its waiting tasks dropped. */
    public static void destroyGroup(String groupName) {
        // Removed from the map before destroy, so tasks submitted under this name from now on go
        // to the shared pools.
        Group group = groupName != null ? sGroups.remove(groupName) : null;
        if (group != null) {
            group.destroy();
        }
    }

    // ---- dependent tasks ----

    /** A task with nothing to run that other tasks depend on. */
    public static DependentTask createAnchorTask(String groupName, String taskName, TaskType taskType, Priority priority) {
        return new DependentTask(groupName, taskName, taskType, priority, null);
    }

    /** A task that runs after parent has run. */
    public static DependentTask createDependentTask(String groupName, DependentTask parent, String taskName,
                                                    TaskType taskType, Priority priority, Runnable runnable) {
        DependentTask task = new DependentTask(groupName, taskName, taskType, priority, runnable);
        // A null parent leaves the task as a root; the same task added under two parents runs once
        // for each.
        if (parent != null) {
            parent.dependents.add(task);
        }
        return task;
    }

    /** A task that runs the callable after parent has run and hands its result to the callback. */
    public static <T> DependentTask createDependentTask(String groupName, DependentTask parent, String taskName,
                                                        TaskType taskType, Priority priority,
                                                        final Callable<T> callable, final CallableCB callback) {
        return createDependentTask(groupName, parent, taskName, taskType, priority, callableRunnable(callable, callback));
    }

    /** Runs the callable like {@link #runTask(String, String, TaskType, Priority, Runnable)} and hands its result to the callback. */
    public static <T> void runTask(String groupName, String taskName, TaskType taskType, Priority priority,
                                   Callable<T> callable, CallableCB callback) {
        if (callable == null) {
            return;
        }
        runTask(groupName, taskName, taskType, priority, callableRunnable(callable, callback));
    }

    /**
     * The callback gets the result even when it is null, and is skipped when call() throws an
     * Exception, which is logged; an Error passes on to PriorityTask's catch.
     */
    private static <T> Runnable callableRunnable(final Callable<T> callable, final CallableCB callback) {
        return new Runnable() {
            @SuppressWarnings("unchecked")
            @Override
            public void run() {
                if (callable == null) {
                    return;
                }
                try {
                    Object result = callable.call();
                    if (callback != null) {
                        callback.onResult(result);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "task failed", e);
                }
            }
        };
    }

    /** Runs the task, and each task that depends on it once it has run. */
    public static void runDependentTasks(final DependentTask task) {
        if (task == null) {
            return;
        }
        runTask(task.groupName, task.name, task.taskType, task.priority, new Runnable() {
            @Override
            public void run() {
                try {
                    if (task.runnable != null) {
                        task.runnable.run();
                    }
                } finally {
                    // In finally, so children start even if this task throws. Each child is
                    // submitted as a separate task, so siblings may run in parallel and in
                    // priority order rather than list order.
                    for (DependentTask dependent : task.dependents) {
                        runDependentTasks(dependent);
                    }
                }
            }
        });
    }

    private static ExecutorService executorFor(TaskType taskType) {
        // Any other type, including null, uses the CPU pool.
        if (taskType == TaskType.IO || taskType == TaskType.RPC) {
            return sIoExecutor;
        }
        return sCpuExecutor;
    }

    /** A runnable ordered by priority, then by the order it came in. */
    private static final class PriorityTask implements Runnable, Comparable<PriorityTask> {
        final String name;
        final int priority;
        final long sequence;
        final Runnable runnable;

        PriorityTask(String name, Priority priority, Runnable runnable) {
            this.name = name;
            this.priority = (priority != null ? priority : Priority.NORMAL).getValue();
            this.sequence = sSequence.getAndIncrement();
            this.runnable = runnable;
        }

        @Override
        public void run() {
            // Catching Throwable keeps the failure in the log and out of the pool, so the worker
            // thread carries on.
            try {
                runnable.run();
            } catch (Throwable t) {
                Log.e(TAG, "task " + name + " failed", t);
            }
        }

        @Override
        public int compareTo(PriorityTask other) {
            // Lower value first, then lower sequence. HIGH (1) with sequence 10 runs before NORMAL
            // (2) with sequence 3, and between two NORMAL tasks, sequence 3 runs before sequence
            // 10.
            if (priority != other.priority) {
                return priority < other.priority ? -1 : 1;
            }
            return sequence < other.sequence ? -1 : (sequence == other.sequence ? 0 : 1);
        }
    }

    /**
     * A registered group: its own pool, the futures of its delayed tasks, and the tasks held while
     * paused; all fields change only under this object's monitor.
     */
    private static final class Group {
        final NamedThreadPoolExecutor executor;
        final List<ScheduledFuture<?>> scheduled = new ArrayList<>();
        final List<PriorityTask> waiting = new ArrayList<>();
        /**
         * Affects only later submit calls; tasks already handed to the pool still run.
         */
        boolean paused;

        Group(String name, int threadSize) {
            executor = new NamedThreadPoolExecutor(name, threadSize, threadSize, 60, TimeUnit.SECONDS,
                    new PriorityBlockingQueue<Runnable>());
        }

        synchronized void submit(PriorityTask task) {
            if (executor.isShutdown()) {
                return;
            }
            if (paused) {
                waiting.add(task);
            } else {
                executor.execute(task);
            }
        }

        synchronized void pause() {
            paused = true;
        }

        synchronized void resume() {
            paused = false;
            // Held tasks are handed over in arrival order, but once all threads are busy the
            // priority queue reorders them. With one busy thread, a held LOW and then a HIGH run
            // HIGH first.
            for (PriorityTask task : waiting) {
                executor.execute(task);
            }
            waiting.clear();
        }

        synchronized void destroy() {
            for (ScheduledFuture<?> future : scheduled) {
                future.cancel(false);
            }
            scheduled.clear();
            waiting.clear();
            // Futures are cancelled without interrupting runs already started; shutdownNow then
            // interrupts running tasks and discards those still queued in the pool.
            executor.shutdownNow();
        }
    }
}
