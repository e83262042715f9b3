/*
 * Process-wide hub that sends task lifecycle events to trackers and thread-pool-full events to
 * exception handlers. Start and cancel events arrive as OneCommonTask. Schedule, execute and
 * finish events arrive as FutureTask and are mapped back to their task through the ITaskTools set
 * by setTaskTools, so those notifications need setTaskTools to be called first. For each event,
 * the task's own tracker, if any, is told before every global tracker.
 */
package com.alibaba.android.onescheduler.event;

import androidx.annotation.NonNull;

import com.alibaba.android.onescheduler.OneCommonTask;
import com.alibaba.android.onescheduler.OneSchedulerExceptionHandler;
import com.alibaba.android.onescheduler.TaskTracker;
import com.alibaba.android.onescheduler.TaskType;
import com.alibaba.android.onescheduler.group.ITaskTools;
import com.alibaba.android.onescheduler.task.InnerOneTask;
import com.alibaba.android.onescheduler.utils.SchedulerAssert;

import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.FutureTask;

public class EventDispatcher {
    /**
     * Copy-on-write sets let trackers and handlers be added while events are being sent, and
     * adding an equal object again has no effect.
     */
    @NonNull
    private CopyOnWriteArraySet trackers = new CopyOnWriteArraySet<TaskTracker>();
    @NonNull
    private CopyOnWriteArraySet exceptionHandlers = new CopyOnWriteArraySet<OneSchedulerExceptionHandler>();
    private ITaskTools taskTools;
    /**
     * A single slot, so each setFinishedListener call replaces the previous listener.
     */
    private OnTaskFinishedListener finishedListener;

    private EventDispatcher() {
    }

    @NonNull
    public static EventDispatcher getInstance() {
        return Holder.INSTANCE;
    }

    public void setFinishedListener(OnTaskFinishedListener listener) {
        this.finishedListener = listener;
    }

    public void setTaskTools(ITaskTools taskTools) {
        this.taskTools = taskTools;
    }

    public void addTaskTracker(@NonNull TaskTracker taskTracker) {
        trackers.add(taskTracker);
    }

    public void notifyStart(@NonNull OneCommonTask task) {
        if (task == null) {
            return;
        }
        // Every task passed in must be an InnerOneTask, or the cast throws ClassCastException.
        TaskTracker taskTracker = ((InnerOneTask) task).getTaskTracker();
        if (taskTracker != null) {
            taskTracker.onStart(task);
        }
        for (TaskTracker tracker : (CopyOnWriteArraySet<TaskTracker>) trackers) {
            tracker.onStart(task);
        }
    }

    public void notifyCancel(@NonNull OneCommonTask task) {
        if (task == null) {
            return;
        }
        TaskTracker taskTracker = ((InnerOneTask) task).getTaskTracker();
        if (taskTracker != null) {
            taskTracker.onCanceled(task);
        }
        for (TaskTracker tracker : (CopyOnWriteArraySet<TaskTracker>) trackers) {
            tracker.onCanceled(task);
        }
    }

    public void notifySchedule(@NonNull FutureTask futureTask) {
        // Without task tools, the error is passed to SchedulerAssert.throwIfDebug and, if that
        // returns, no tracker is told.
        if (taskTools == null) {
            SchedulerAssert.throwIfDebug("TaskTools is null");
            return;
        }
        OneCommonTask oneCommonTask = taskTools.convert(futureTask);
        // A future that the tools cannot map to a task is skipped without notifying anyone.
        if (oneCommonTask == null) {
            return;
        }
        TaskTracker taskTracker = ((InnerOneTask) oneCommonTask).getTaskTracker();
        if (taskTracker != null) {
            taskTracker.onSchedule(oneCommonTask);
        }
        for (TaskTracker tracker : (CopyOnWriteArraySet<TaskTracker>) trackers) {
            tracker.onSchedule(oneCommonTask);
        }
    }

    public void notifyExecute(@NonNull FutureTask futureTask) {
        if (taskTools == null) {
            SchedulerAssert.throwIfDebug("TaskTools is null");
            return;
        }
        OneCommonTask oneCommonTask = taskTools.convert(futureTask);
        if (oneCommonTask == null) {
            return;
        }
        TaskTracker taskTracker = ((InnerOneTask) oneCommonTask).getTaskTracker();
        if (taskTracker != null) {
            taskTracker.onExecute(oneCommonTask);
        }
        for (TaskTracker tracker : (CopyOnWriteArraySet<TaskTracker>) trackers) {
            tracker.onExecute(oneCommonTask);
        }
    }

    public void notifyFinished(@NonNull FutureTask futureTask) {
        if (taskTools == null) {
            SchedulerAssert.throwIfDebug("TaskTools is null");
            return;
        }
        OneCommonTask oneCommonTask = taskTools.convert(futureTask);
        if (oneCommonTask == null) {
            return;
        }
        // The internal listener gets the raw future before any tracker hears that the task
        // finished.
        if (finishedListener != null) {
            finishedListener.onFinished(futureTask);
        }
        TaskTracker taskTracker = ((InnerOneTask) oneCommonTask).getTaskTracker();
        if (taskTracker != null) {
            taskTracker.onFinished(oneCommonTask);
        }
        for (TaskTracker tracker : (CopyOnWriteArraySet<TaskTracker>) trackers) {
            tracker.onFinished(oneCommonTask);
        }
    }

    public void addExceptionHandler(@NonNull OneSchedulerExceptionHandler handler) {
        exceptionHandlers.add(handler);
    }

    /**
     * Each handler gets the current task names for the type, fetched again for each handler; like
     * the future-based events, it needs task tools to be set.
     */
    public void notifyThreadPoolFull(@NonNull TaskType taskType, int queueSize) {
        if (taskTools == null) {
            SchedulerAssert.throwIfDebug("TaskTools is null");
            return;
        }
        for (Object o : exceptionHandlers) {
            OneSchedulerExceptionHandler h = ((OneSchedulerExceptionHandler)o);
            h.onThreadPoolFull(taskType, queueSize, taskTools.getTaskNames(taskType));
        }
    }

    /**
     * Holder idiom gives lazy, thread-safe creation of the single dispatcher.
     */
    private static class Holder {
        private static final EventDispatcher INSTANCE = new EventDispatcher();
    }
}
