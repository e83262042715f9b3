/*
 * Runs two repeating OneScheduler tasks for a chat session: a heartbeat that calls reportUpload on
 * the page load manager, and a polling task. Each start method cancels the task it replaces before
 * building a new fixed-rate task, so each scheduler holds at most one task of each kind. stopAll
 * cancels both tasks, and stopPolling cancels the polling task and forgets it.
 */
package com.youku.aipartner.loader;

import com.alibaba.android.onescheduler.DelayType;
import com.alibaba.android.onescheduler.OneCommonTask;
import com.alibaba.android.onescheduler.OneScheduler;
import com.alibaba.android.onescheduler.Priority;
import com.alibaba.android.onescheduler.TaskType;

public class HeartbeatScheduler {
    private OneCommonTask heartbeatTask;
    private OneCommonTask pollingTask;
    private ChildAiPartnerPageLoadManager sessionHandler;
    /**
     * Each heartbeat tick calls reportUpload on the manager passed to the constructor.
     */
    private final Runnable heartbeatRunnable = new Runnable() {
        public void run() {
            sessionHandler.reportUpload();
        }
    };
    private final Runnable pollingRunnable = new Runnable() {
        public void run() {
        }
    };

    public HeartbeatScheduler(ChildAiPartnerPageLoadManager msessionHandler) {
        this.sessionHandler = msessionHandler;
        // Cancels both task groups by name, which also stops tasks left in those groups by any
        // earlier scheduler instance.
        OneScheduler.getInstance().cancelGroup("heartbeatTaskGroup");
        OneScheduler.getInstance().cancelGroup("pollingTaskGroup");
    }

    public void startHeartbeat(long heartbeatInterval) {
        // A zero or negative interval is ignored and leaves any running heartbeat as it is.
        if (heartbeatInterval > 0) {
            if (heartbeatTask != null) {
                heartbeatTask.cancel(true);
            }
            // The first run and the period both use heartbeatInterval, at fixed rate rather than
            // fixed delay: 3000 gives runs at 3 s, 6 s and 9 s.
            heartbeatTask = OneScheduler.getInstance().newTaskBuilder().setName("heartbeatTask")
                                            .setGroupName("heartbeatTaskGroup").setIsLongTask(false)
                                            .setTaskType(TaskType.SCHEDULER)
                                            .setPriority(Priority.NORMAL)
                                            .setRunnable(heartbeatRunnable)
                                            .setDelayTime(heartbeatInterval)
                                            .setInitialDelayTime(heartbeatInterval)
                                            .setIsFixDelayed(DelayType.FIXED_RATE)
                                            .buildCommonTask();
            heartbeatTask.run();
        }
    }

    /**
     * Keeps both references after cancelling them, so a later start method cancels them once more
     * before replacing them.
     */
    public void stopAll() {
        if (pollingTask != null) {
            pollingTask.cancel(true);
        }

        if (heartbeatTask != null) {
            heartbeatTask.cancel(true);
        }
    }

    public void startPolling(long delay, long pollingInterval) {
        if (pollingTask != null) {
            pollingTask.cancel(true);
        }
        // delay is the first delay and pollingInterval the period: 5000 and 5000 give runs at 5 s, 10 s and 15 s.
        // Unlike startHeartbeat, no value is rejected here.
        pollingTask = OneScheduler.getInstance().newTaskBuilder().setName("pollingTask")
                                            .setGroupName("pollingTaskGroup").setIsLongTask(false)
                                            .setTaskType(TaskType.SCHEDULER)
                                            .setPriority(Priority.NORMAL)
                                            .setRunnable(pollingRunnable)
                                        .setDelayTime(pollingInterval)
                                        .setInitialDelayTime(delay)
                                        .setIsFixDelayed(DelayType.FIXED_RATE)
                                        .buildCommonTask();
        pollingTask.run();
    }

    /**
     * Clearing the field makes a repeated call do nothing.
     */
    public void stopPolling() {
        if (pollingTask != null) {
            pollingTask.cancel(true);
            pollingTask = null;
        }
    }
}
