/*
 * Contract for creating a named group with a pool count, then submitting Runnables to that group
 * with a type and a priority.
 */
package com.youku.middlewareservice.provider.vip;

import androidx.annotation.NonNull;

import com.youku.middlewareservice.provider.task.Priority;
import com.youku.middlewareservice.provider.task.TaskType;

public interface PayTaskRunnerProvider {
    void initTaskGroup(String groupName, int poolCnt);

    void runTask(@NonNull String groupName, @NonNull String taskType, TaskType type, Priority priority, Runnable task);
}
