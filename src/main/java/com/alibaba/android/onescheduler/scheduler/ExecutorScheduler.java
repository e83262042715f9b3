/*
 * Routes each task to an executor and starts it, firing a schedule event to EventDispatcher first.
 * A task's own executor wins; otherwise its TaskType picks a pool from ThreadPools. Dependent
 * tasks get a completion listener that tries their successors on a private single high-priority
 * thread. SCHEDULER tasks are delayed or repeated on a Guava scheduled executor, and every other
 * type is executed at once. After each schedule call, pools with dynamic configure on have their
 * core size nudged by one. release shuts down all five shared pools and the private thread.
 */
package com.alibaba.android.onescheduler.scheduler;

import androidx.annotation.NonNull;

import com.alibaba.android.onescheduler.DelayType;
import com.alibaba.android.onescheduler.IScheduler;
import com.alibaba.android.onescheduler.TaskType;
import com.alibaba.android.onescheduler.event.EventDispatcher;
import com.alibaba.android.onescheduler.task.InnerDepentTask;
import com.alibaba.android.onescheduler.task.InnerOneTask;
import com.alibaba.android.onescheduler.threadpool.NotifyingFutureTask;
import com.alibaba.android.onescheduler.threadpool.ThreadPoolManager;
import com.alibaba.android.onescheduler.threadpool.ThreadPools;
import com.google.common.util.concurrent.ListenableScheduledFuture;
import com.google.common.util.concurrent.ListeningScheduledExecutorService;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ExecutorScheduler implements IScheduler {
    /**
     * One max-priority thread named "OST-Scheduler" runs every successor callback in turn, so
     * successor checks for dependent tasks never run at the same time.
     */
    private ExecutorService mExecutorService = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public @NonNull Thread newThread(Runnable r) {
            Thread thread = new Thread(r);
            thread.setName("OST-Scheduler");
            thread.setPriority(Thread.MAX_PRIORITY);
            return thread;
        }
    });

    @Override
    public void schedule(@NonNull final InnerOneTask task) {
        Executor executor = task.getExecutor();
        if (executor == null) {
            // Any type other than IO, CPU, RPC or SCHEDULER falls to the common pool.
            switch (task.getTaskType()) {
                case IO:
                    executor = ThreadPools.getInstance().getIoExecutor();
                    break;
                case CPU:
                    executor = ThreadPools.getInstance().getCpuExecutor();
                    break;
                case RPC:
                    executor = ThreadPools.getInstance().getRpcExecutor();
                    break;
                case SCHEDULER:
                    executor = ThreadPools.getInstance().getSchedulerExecutor();
                    break;
                default:
                    executor = ThreadPools.getInstance().getCommonExecutor();
                    break;
            }
        }
        FutureTask futureTask = task.getFutureTask();
        // Dependent tasks must carry a NotifyingFutureTask, or this cast throws; the listener runs
        // once the future completes.
        if (futureTask != null && task instanceof InnerDepentTask) {
            ((NotifyingFutureTask) futureTask).addListener(new Runnable() {
                @Override
                public void run() {
                    ((InnerDepentTask) task).tryRunSuccessor();
                }
            }, mExecutorService);
        }
        // SCHEDULER tasks need the chosen executor to be a ListeningScheduledExecutorService,
        // which the casts below assume.
        if (task.getTaskType().equals(TaskType.SCHEDULER)) {
                EventDispatcher.getInstance().notifySchedule(futureTask);
                // The first delay is what is left of the initial delay since the task was added.
                // For example, added at 1000 with initial delay 500 and scheduled at 1200 gives
                // 500 + 1000 - 1200 = 300 ms, while at 1600 the 600 ms elapsed exceed 500, so it
                // runs at once with 0.
                if (task.getDelayType().equals(DelayType.ONE)) {
                    ((ListeningScheduledExecutorService) executor).schedule(futureTask,
                            System.currentTimeMillis() - task.getAddedTime() > task.getInitialDelayTime() ? 0 : task.getInitialDelayTime() + task.getAddedTime() - System.currentTimeMillis(),
                            TimeUnit.MILLISECONDS);
                } else if (task.getDelayType().equals(DelayType.FIXED_RATE)) {
                    // Repeating types schedule the task's repeated runnable rather than its
                    // future, and store the returned handle on the task with setSchedulerFuture.
                    ListenableScheduledFuture remainingFuture = ((ListeningScheduledExecutorService) executor).scheduleAtFixedRate(
                            task.getRepeatedRunnable(),
                            System.currentTimeMillis() - task.getAddedTime() > task.getInitialDelayTime() ? 0 : task.getInitialDelayTime() + task.getAddedTime() - System.currentTimeMillis(), task.getDelayTime(), TimeUnit.MILLISECONDS);
                    task.setSchedulerFuture(remainingFuture);
                } else if (task.getDelayType().equals(DelayType.FIXED_DELAY)) {
                    ListenableScheduledFuture remainingFuture = ((ListeningScheduledExecutorService) executor).scheduleWithFixedDelay(
                            task.getRepeatedRunnable(),
                            System.currentTimeMillis() - task.getAddedTime() > task.getInitialDelayTime() ? 0 : task.getInitialDelayTime() + task.getAddedTime() - System.currentTimeMillis(), task.getDelayTime(), TimeUnit.MILLISECONDS);
                    task.setSchedulerFuture(remainingFuture);
                }
        } else {
            // The schedule event fires before the executor receives the future, so trackers see
            // onSchedule before onExecute.
            EventDispatcher.getInstance().notifySchedule(futureTask);
            executor.execute(futureTask);
        }
        // The flag is read from the task type's config each time, so turning it on or off takes
        // effect from the next schedule call.
        if (ThreadPoolManager.getInstance().getConfig(task.getTaskType()).isDynamicConfigure()) {
            adjustCorePoolSize(task.getTaskType());
        }
    }

    @Override
    public void release() {
        // Shuts down the shared pools as well, so other ExecutorScheduler instances lose their
        // pools too; the successor thread goes last.
        ThreadPools.getInstance().getIoExecutor().shutdown();
        ThreadPools.getInstance().getCpuExecutor().shutdown();
        ThreadPools.getInstance().getRpcExecutor().shutdown();
        ThreadPools.getInstance().getCommonExecutor().shutdown();
        ThreadPools.getInstance().getSchedulerExecutor().shutdown();
        mExecutorService.shutdown();
    }

    // Grows the core pool by one while pending work exceeds the pool size, otherwise shrinks it by one.
    private void adjustCorePoolSize(TaskType taskType) {
        if (ThreadPoolManager.getInstance().getConfig(taskType) != null && ThreadPoolManager.getInstance().getConfig(taskType).getExecutor() != null) {
            // Counts are taken one after another from a running pool, so they can be slightly
            // stale relative to each other.
            int activeIoCount = ThreadPoolManager.getInstance().getConfig(taskType).getExecutor().getActiveCount();
            int waitQueueSize = ThreadPoolManager.getInstance().getConfig(taskType).getExecutor().getQueue().size();
            // The current thread count is the base for the new core size, not the configured core
            // size.
            int corePoolSize = ThreadPoolManager.getInstance().getConfig(taskType).getExecutor().getPoolSize();
            if (activeIoCount + waitQueueSize > corePoolSize) {
                ThreadPoolExecutor executor = ThreadPoolManager.getInstance().getConfig(taskType).getExecutor();
                // Growth is capped below 2 × processors + 1. With 4 processors the cap is 9, so a
                // pool of 8 threads stays at 8 and a pool of 3 gets a core size of 4.
                corePoolSize = corePoolSize + 1 < Runtime.getRuntime().availableProcessors() * 2 + 1 ? corePoolSize + 1 : corePoolSize;
                executor.setCorePoolSize(corePoolSize);
            } else {
                ThreadPoolExecutor executor = ThreadPoolManager.getInstance().getConfig(taskType).getExecutor();
                // Shrinking stops at 1: a pool of 1 stays 1, and a pool with 0 threads keeps a
                // core size of 0.
                corePoolSize = corePoolSize - 1 > 0 ? corePoolSize - 1 : corePoolSize;
                executor.setCorePoolSize(corePoolSize);
            }
        }
    }
}
