/*
 * Creates a single process-wide GroupManager backed by an ExecutorScheduler and maps each
 * registered task's future to its task. Its constructor installs hooks into the EventDispatcher
 * singleton: a lookup that turns a future back into its task, a lister of live task names by type,
 * and a finished listener that drops a future's entry. An entry lives from register until
 * unregister or the finished callback for its future, whichever comes first.
 */
package com.alibaba.android.onescheduler.group;

import com.alibaba.android.onescheduler.OneCommonTask;
import com.alibaba.android.onescheduler.TaskType;
import com.alibaba.android.onescheduler.event.EventDispatcher;
import com.alibaba.android.onescheduler.event.OnTaskFinishedListener;
import com.alibaba.android.onescheduler.scheduler.ExecutorScheduler;
import com.alibaba.android.onescheduler.task.InnerOneTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.FutureTask;

/**
 * Holds the process's group manager (scheduling through an ExecutorScheduler) and the register of
 * live tasks by their futures, which the event dispatcher uses to find a task from its future.
 */
public class GroupManagerProvider {
    private static final GroupManagerProvider INSTANCE = new GroupManagerProvider();

    private final GroupManager groupManager = new GroupManager(new ExecutorScheduler());
    private final Map<FutureTask, InnerOneTask> liveTasks = new ConcurrentHashMap<>();

    private GroupManagerProvider() {
        EventDispatcher.getInstance().setTaskTools(new ITaskTools() {
            @Override
            public OneCommonTask convert(FutureTask futureTask) {
                // ConcurrentHashMap.get throws on a null key, so a null future answers null
                // instead; a future that was never registered, or already removed, also gives
                // null.
                return futureTask == null ? null : liveTasks.get(futureTask);
            }

            @Override
            public List<String> getTaskNames(TaskType taskType) {
                List<String> names = new ArrayList<>();
                // Walks a weakly consistent view, so tasks registered or removed during the walk
                // may or may not show; a type with no live tasks gives an empty list.
                for (InnerOneTask task : liveTasks.values()) {
                    if (task.getTaskType() == taskType) {
                        names.add(task.getName());
                    }
                }
                return names;
            }
        });
        EventDispatcher.getInstance().setFinishedListener(new OnTaskFinishedListener() {
            @Override
            public void onFinished(FutureTask futureTask) {
                liveTasks.remove(futureTask);
            }
        });
    }

    public static GroupManagerProvider getInstance() {
        return INSTANCE;
    }

    public GroupManager getGroupManager() {
        return groupManager;
    }

    /** Registers a submitted task until its future has run (or it is canceled). */
    public void register(InnerOneTask task) {
        liveTasks.put(task.getFutureTask(), task);
    }

    public void unregister(InnerOneTask task) {
        liveTasks.remove(task.getFutureTask());
    }
}
