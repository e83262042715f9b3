// Stand-in for the task scheduler's task object (outside part of the scheduler, not served by any registry).
package com.alibaba.android.onescheduler.task;

import com.alibaba.android.onescheduler.DelayType;
import com.alibaba.android.onescheduler.OneCommonTask;
import com.alibaba.android.onescheduler.Priority;
import com.alibaba.android.onescheduler.TaskTracker;
import com.alibaba.android.onescheduler.TaskType;
import com.alibaba.android.onescheduler.event.EventDispatcher;
import com.alibaba.android.onescheduler.group.Group2;
import com.alibaba.android.onescheduler.group.GroupManager;
import com.alibaba.android.onescheduler.group.GroupManagerProvider;
import com.alibaba.android.onescheduler.threadpool.NotifyingFutureTask;
import com.google.common.util.concurrent.ListenableScheduledFuture;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicLong;

/**
 * One task: its runnable wrapped in a future, the group it runs in, its pool type and priority,
 * and for SCHEDULER tasks the delays. run() submits it to its group (created if missing); a task
 * runs once, a repeating one until canceled.
 */
public class InnerOneTask implements OneCommonTask {
    private static final AtomicLong SEQUENCE = new AtomicLong();

    private final String name;
    private final String groupName;
    private final Runnable runnable;
    private final TaskType taskType;
    private final Priority priority;
    private final long delayTime;
    private final long initialDelayTime;
    private final DelayType delayType;
    private final Executor executor;
    private final TaskTracker taskTracker;
    private final NotifyingFutureTask<Object> futureTask;
    private volatile ListenableScheduledFuture schedulerFuture;
    private long addedTime;

    InnerOneTask(TaskBuilder builder) {
        name = builder.name;
        groupName = builder.groupName;
        runnable = builder.runnable;
        taskType = builder.taskType;
        priority = builder.priority;
        delayTime = builder.delayTime;
        initialDelayTime = builder.initialDelayTime;
        delayType = builder.delayType;
        executor = builder.executor;
        taskTracker = builder.taskTracker;
        futureTask = new NotifyingFutureTask<>(runnable, null);
        futureTask.setPriority(priority);
        futureTask.setPrioritySequence(SEQUENCE.incrementAndGet());
    }

    @Override
    public void run() {
        addedTime = System.currentTimeMillis();
        GroupManagerProvider.getInstance().register(this);
        EventDispatcher.getInstance().notifyStart(this);
        GroupManager manager = GroupManagerProvider.getInstance().getGroupManager();
        Group2 group = manager.getGroup(groupName);
        if (group == null) {
            manager.createGroup(groupName);
            group = manager.getGroup(groupName);
        }
        group.add(this);
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        boolean canceled = futureTask.cancel(mayInterruptIfRunning);
        ListenableScheduledFuture repeating = schedulerFuture;
        if (repeating != null) {
            canceled |= repeating.cancel(mayInterruptIfRunning);
        }
        Group2 group = GroupManagerProvider.getInstance().getGroupManager().getGroup(groupName);
        if (group != null) {
            group.remove(this);
        }
        GroupManagerProvider.getInstance().unregister(this);
        EventDispatcher.getInstance().notifyCancel(this);
        return canceled;
    }

    public String getName() {
        return name;
    }

    public TaskType getTaskType() {
        return taskType;
    }

    public Executor getExecutor() {
        return executor;
    }

    public NotifyingFutureTask<Object> getFutureTask() {
        return futureTask;
    }

    public TaskTracker getTaskTracker() {
        return taskTracker;
    }

    public DelayType getDelayType() {
        return delayType;
    }

    public long getAddedTime() {
        return addedTime;
    }

    public long getInitialDelayTime() {
        return initialDelayTime;
    }

    public long getDelayTime() {
        return delayTime;
    }

    /** What a repeating task runs each time. */
    public Runnable getRepeatedRunnable() {
        return runnable;
    }

    public void setSchedulerFuture(ListenableScheduledFuture future) {
        schedulerFuture = future;
    }
}
