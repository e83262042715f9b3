package com.alibaba.android.onescheduler;

import java.util.List;

/**
 * Told when a pool's queue grows past its configured size, with the names of that type's tasks.
 */
public interface OneSchedulerExceptionHandler {
    void onThreadPoolFull(TaskType taskType, int queueSize, List<String> taskNames);
}
