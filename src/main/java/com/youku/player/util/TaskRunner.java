package com.youku.player.util;

import com.youku.middlewareservice.provider.task.Priority;
import com.youku.middlewareservice.provider.task.TaskManager;
import com.youku.middlewareservice.provider.task.TaskType;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs the player's background tasks on the shared task pools. disable() drops the tasks that are
 * still waiting when the player is destroyed; tasks submitted later run normally.
 */
public class TaskRunner {
    private static final AtomicInteger sGeneration = new AtomicInteger();

    public static void runTask(String name, TaskType taskType, Priority priority, final Runnable runnable) {
        if (runnable == null) {
            return;
        }
        final int generation = sGeneration.get();
        TaskManager.runTask("TaskRunner", name, taskType, priority, new Runnable() {
            @Override
            public void run() {
                if (generation == sGeneration.get()) {
                    runnable.run();
                }
            }
        });
    }

    public static void disable() {
        sGeneration.incrementAndGet();
    }
}
