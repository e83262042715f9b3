// Stand-in for the task scheduler's task builder (outside part of the scheduler, not served by any registry).
package com.alibaba.android.onescheduler.task;

import com.alibaba.android.onescheduler.DelayType;
import com.alibaba.android.onescheduler.OneCommonTask;
import com.alibaba.android.onescheduler.Priority;
import com.alibaba.android.onescheduler.TaskType;

/**
 * Builds a task. Unset: group "default_group", type NORMAL, priority NORMAL, run once with no
 * delay. Delays are in milliseconds.
 */
public class TaskBuilder {
    String name;
    String groupName = "default_group";
    Runnable runnable;
    TaskType taskType = TaskType.NORMAL;
    Priority priority = Priority.NORMAL;
    boolean longTask;
    long delayTime;
    long initialDelayTime;
    DelayType delayType = DelayType.ONE;
    java.util.concurrent.Executor executor;
    com.alibaba.android.onescheduler.TaskTracker taskTracker;

    public TaskBuilder setName(String name) {
        this.name = name;
        return this;
    }

    public TaskBuilder setGroupName(String groupName) {
        this.groupName = groupName;
        return this;
    }

    public TaskBuilder setRunnable(Runnable runnable) {
        this.runnable = runnable;
        return this;
    }

    public TaskBuilder setTaskType(TaskType taskType) {
        this.taskType = taskType;
        return this;
    }

    public TaskBuilder setPriority(Priority priority) {
        this.priority = priority;
        return this;
    }

    public TaskBuilder setIsLongTask(boolean longTask) {
        this.longTask = longTask;
        return this;
    }

    public TaskBuilder setDelayTime(long delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    public TaskBuilder setInitialDelayTime(long initialDelayTime) {
        this.initialDelayTime = initialDelayTime;
        return this;
    }

    public TaskBuilder setIsFixDelayed(DelayType delayType) {
        this.delayType = delayType;
        return this;
    }

    public OneCommonTask buildCommonTask() {
        return new InnerOneTask(this);
    }
}
