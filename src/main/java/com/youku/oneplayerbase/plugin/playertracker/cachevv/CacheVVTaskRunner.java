/*
 * Runs cache VV background tasks on one shared task group named "cache_vv_thread_pool", which is
 * initialized with size 1 on the first call and then receives every task.
 */
package com.youku.oneplayerbase.plugin.playertracker.cachevv;

import android.util.Log;

import androidx.annotation.NonNull;

import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.middlewareservice.provider.task.Priority;
import com.youku.middlewareservice.provider.task.TaskManager;
import com.youku.middlewareservice.provider.task.TaskType;

public final class CacheVVTaskRunner {

    private static boolean hasInitTaskGroup = false;

    private static Object sLock = new Object();

    public static void runTask(@NonNull String taskName, TaskType taskType, Priority priority, Runnable runnable) {
        // The lock makes concurrent first calls initialize the group only once. Submission happens
        // outside the lock, after the group has been initialized.
        synchronized (sLock) {
            if (!hasInitTaskGroup) {
                hasInitTaskGroup = true;
                TaskManager.initTaskGroup("cache_vv_thread_pool", 1);
            }
        }
        if (AppInfoProvider2.isDebuggable()) {
            Log.d("CacheVV", "runTask: taskName = " + taskName);
        }
        TaskManager.runTask("cache_vv_thread_pool", taskName, taskType, priority, runnable);
    }
}
