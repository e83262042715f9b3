/*
 * Runs a caller's task repeatedly on a task group named after this timer. start stores the task
 * and schedules one fixed-delay job whose runnable reads the stored task on each tick. cancel
 * destroys that group and clears the task, which makes isActive false.
 */
package com.youku.playerservice.axp.utils;

import com.youku.middlewareservice.provider.task.DelayType;
import com.youku.middlewareservice.provider.task.Priority;
import com.youku.middlewareservice.provider.task.TaskManager;
import com.youku.middlewareservice.provider.task.TaskType;

/**
 * A named timer that repeatedly runs a task with a fixed delay
 * on its own task group, until it is cancelled.
 */
public class TimerWrap {
    /**
     * Set by start and cleared by cancel. Each tick reads it once into a local.
     */
    private Runnable mTask;

    private final String mName;

    public TimerWrap(String name) {
        mName = name;
    }

    public void start(Runnable task, long delay, long interval) {
        mTask = task;

        if (AxpLogger.DEBUG) AxpLogger.d("TimerWrap", "start " + toString());
        TaskManager.initTaskGroup(mName, 1);

        // The group name also serves as the task id.
        final String taskId = mName;
        TaskManager.runDelayedTask(taskId, mName, delay, interval, DelayType.FIXED_DELAY, TaskType.NORMAL, Priority.HIGH, mRunnable);
    }

    /**
     * This runnable, not the caller's task, is what gets scheduled. A tick that arrives after
     * cancel finds a null task and returns without doing anything.
     */
    private final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            Runnable task = mTask;
            if (AxpLogger.DEBUG) AxpLogger.d("TimerWrap", "tick " + (task != null) + " " + TimerWrap.this.toString());

            if (task == null) return;

            task.run();
        }
    };

    public boolean isActive() {
        return mTask != null;
    }

    public void cancel() {
        if (AxpLogger.DEBUG) AxpLogger.d("TimerWrap", "cancel " + toString());
        TaskManager.destroyGroup(mName);
        mTask = null;
    }

    @Override
    public String toString() {
        // Read once, so a concurrent cancel cannot null the task between the check and hashCode.
        Runnable task = mTask;
        return "TimerWrap=" + hashCode() +
                ", mTask=" + (task != null ? Integer.valueOf(task.hashCode()) : null) +
                ", mRunnable=" + mRunnable.hashCode() ;
    }
}
