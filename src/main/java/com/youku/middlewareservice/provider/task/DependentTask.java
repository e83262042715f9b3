/*
 * Holds one node of a task tree: where and how TaskManager should run it, what to run, and the
 * children to start after it.
 */
package com.youku.middlewareservice.provider.task;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 依赖任务：本任务执行完后，才执行依赖它的任务。锚点任务没有要执行的内容，
 * 只作为一组任务的起点。由 {@link TaskManager} 创建与执行。
 */
public class DependentTask {
    final String groupName;
    final String name;
    final TaskType taskType;
    final Priority priority;
    /**
     * Null for an anchor task; runDependentTasks then only starts the dependents.
     */
    final Runnable runnable;
    /**
     * Copy-on-write so children can be added while runDependentTasks iterates over them; a child
     * added after that loop has passed is not run.
     */
    final List<DependentTask> dependents = new CopyOnWriteArrayList<>();

    DependentTask(String groupName, String name, TaskType taskType, Priority priority, Runnable runnable) {
        this.groupName = groupName;
        this.name = name;
        this.taskType = taskType;
        this.priority = priority;
        this.runnable = runnable;
    }

    public String getName() {
        return name;
    }

    public TaskType getTaskType() {
        return taskType;
    }

    public Priority getPriority() {
        return priority;
    }
}
