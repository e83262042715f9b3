/*
 * Runs payment tasks on the shared default thread pool, with no per-group scheduling.
 */
package com.youku.middlewareservice_impl.provider.vip;

import androidx.annotation.NonNull;

import com.yc.foundation.framework.thread.ThreadPools;
import com.youku.middlewareservice.provider.task.Priority;
import com.youku.middlewareservice.provider.task.TaskType;
import com.youku.middlewareservice.provider.vip.PayTaskRunnerProvider;

public class PayTaskRunnerProviderImpl implements PayTaskRunnerProvider {
    @Override
    public void initTaskGroup(String group, int supportTaskCount) {

    }

    @Override
    public void runTask(@NonNull String group, @NonNull String task, TaskType type, Priority priority, Runnable runnable) {
        // Group, task name, type and priority are ignored; every runnable goes to the same default
        // executor, so any ordering or limit comes only from that pool.
        ThreadPools.getDefaultThreadPoolExecutor().execute(runnable);
    }
}
