/*
 * Wraps a named TaskGroupManager so tasks can be submitted until the queue is stopped, after which
 * posts are dropped silently.
 */
package com.yc.module.interactive.bridge;

import com.yc.foundation.framework.thread.task.TaskGroupManager;

/**
 * 游戏任务队列
 */

public class GameTaskQueue {
    private TaskGroupManager taskGroup;
    private boolean stopped;

    public GameTaskQueue(String name) {
        taskGroup = TaskGroupManager.getSingle(name);
    }


    public boolean isStopped() {
        return stopped;
    }

    /**
     * 添加任务
     */
    public void post(Runnable r) {
        if (stopped) {
            return;
        }
        taskGroup.submitTask(r);
    }

    /**
     * 销毁当前任务队列
     */
    public void stop() {
        // Stop works only once: a destroy failure is swallowed and the queue is still marked
        // stopped.
        if (stopped) {
            return;
        }
        try {
            taskGroup.destroy();
        } catch (Exception e) {
        }

        stopped = true;
    }
}
