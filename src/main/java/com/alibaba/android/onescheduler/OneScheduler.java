/*
 * Public entry point that hands task building, group management, tracker and exception-handler
 * registration, and per-type dynamic pool sizing to shared singletons. Group calls go to the
 * GroupManager from GroupManagerProvider, and listeners go to EventDispatcher. Pool settings are
 * reached through ThreadPoolManager. The single instance is created lazily on first getInstance()
 * and sets up the group named "default_group" with concurrency 10, which the static execute
 * helpers rely on.
 */
package com.alibaba.android.onescheduler;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.android.onescheduler.event.EventDispatcher;
import com.alibaba.android.onescheduler.group.GroupManager;
import com.alibaba.android.onescheduler.group.GroupManagerProvider;
import com.alibaba.android.onescheduler.group.TaskGroup;
import com.alibaba.android.onescheduler.scheduler.ExecutorScheduler;
import com.alibaba.android.onescheduler.task.TaskBuilder;
import com.alibaba.android.onescheduler.threadpool.ThreadPoolManager;

public class OneScheduler {
    /**
     * Shared with every group call below; setScheduler reads it through a local copy before use.
     */
    private GroupManager groupManager = GroupManagerProvider.getInstance().getGroupManager();

    private OneScheduler() {
        groupManager.createGroup("default_group", 10);
    }

    public static OneScheduler getInstance() {
        return Holder.INSTANCE;
    }

    public TaskBuilder newTaskBuilder() {
        return new TaskBuilder();
    }

    /**
     * Empty or null names and non-positive concurrency are dropped silently, with nothing created
     * and no error.
     */
    public void createGroup(String name, int concurrency) {
        if (!TextUtils.isEmpty(name) && concurrency > 0) {
            groupManager.createGroup(name, concurrency);
        }
    }

    public void cancelGroup(String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        groupManager.cancelGroup(name);
    }

    /**
     * Empty names return early like cancelGroup; the group manager decides what destroying an
     * unknown name does.
     */
    public void destroyGroup(String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        groupManager.destroyGroup(name);
    }

    /**
     * Returns null for an empty or null name without asking the group manager.
     */
    public TaskGroup getGroup(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        return groupManager.getGroup(name);
    }

    /**
     * Only null is filtered here, so an empty string still reaches the group manager, unlike the
     * create, cancel, destroy and get calls.
     */
    public void pauseGroup(@Nullable String name) {
        if (name == null) {
            return;
        }
        groupManager.pauseGroup(name);
    }

    public void resumeGroup(@Nullable String name) {
        if (name == null) {
            return;
        }
        groupManager.resumeGroup(name);
    }

    public void addTaskTracker(@Nullable TaskTracker tracker) {
        if (tracker == null) {
            return;
        }
        EventDispatcher.getInstance().addTaskTracker(tracker);
    }

    /**
     * Writes the flag that ExecutorScheduler checks after each schedule to decide whether to
     * resize that type's core pool.
     */
    public void setDynamicConfigure(TaskType taskType, boolean enable) {
        ThreadPoolManager.getInstance().getConfig(taskType).setDynamicConfigure(enable);
    }

    public void addExceptionHandler(@Nullable OneSchedulerExceptionHandler handler) {
        if (handler == null) {
            return;
        }
        EventDispatcher.getInstance().addExceptionHandler(handler);
    }

    public String dumpTaskInfo() {
        return groupManager.dumpTaskInfo();
    }

    /**
     * The task's name is runnable.toString(), so a null runnable throws NullPointerException
     * before any task is built; the task joins "default_group" and is started with run().
     */
    public static void execute(Runnable runnable) {
        OneCommonTask oneCommonTask = OneScheduler.getInstance().newTaskBuilder()
               .setName(runnable.toString())
               .setGroupName("default_group")
               .setRunnable(runnable)
               .buildCommonTask();
        oneCommonTask.run();
    }

    /**
     * Same as execute but with an explicit TaskType, which picks the pool ExecutorScheduler uses
     * when the task has no executor of its own.
     */
    public static void executeOn(Runnable runnable, TaskType taskType) {
        OneCommonTask oneCommonTask = OneScheduler.getInstance().newTaskBuilder()
            .setName(runnable.toString())
            .setGroupName("default_group")
            .setRunnable(runnable)
            .setTaskType(taskType)
            .buildCommonTask();
        oneCommonTask.run();
    }

    public void setScheduler(boolean isLowLatency) {
        GroupManager groupManager = this.groupManager;
        if (groupManager != null) {
            // Each call installs a fresh ExecutorScheduler, which builds its own single-thread
            // executor for successor callbacks.
            groupManager.setScheduler(new ExecutorScheduler());
        }
    }

    /**
     * Holder idiom: INSTANCE, and with it the default group, is created on first getInstance(),
     * with class loading making that thread-safe.
     */
    private static class Holder {
        private static final OneScheduler INSTANCE = new OneScheduler();
    }
}
