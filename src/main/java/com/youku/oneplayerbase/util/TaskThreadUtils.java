/*
 * Supplies background execution for the player base: a worker Looper and helpers that send
 * Runnables to TaskManager. getWorkerLooper returns a shared event looper when the config flag is
 * 1 (the default) and otherwise a private HandlerThread created on first use. postTask always runs
 * work through TaskManager in one fixed group, and postDelayedTask waits on a Handler before doing
 * so. The overloads without a priority use Priority.NORMAL.
 */
package com.youku.oneplayerbase.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.middlewareservice.provider.config.ConfigProvider;
import com.youku.middlewareservice.provider.task.Priority;
import com.youku.middlewareservice.provider.task.TaskManager;
import com.youku.middlewareservice.provider.task.TaskType;
import com.youku.oneplayer.EventLooperProvider;

public final class TaskThreadUtils {
    private static transient IpChange $ipChange;
    /**
     * Created only on the path where the config flag is not 1, and then kept for reuse.
     */
    private static HandlerThread sHandlerThread;
    /**
     * Bound to the main looper; postDelayedTask uses it when no handler is passed.
     */
    private static Handler sHandler = new Handler(Looper.getMainLooper());

    public static Looper getWorkerLooper() {
        if (AndroidInstantRuntime.support($ipChange, "11495")) {
            return (Looper) $ipChange.ipc$dispatch("11495", new Object[0]);
        }
        // The default 1 is used when the key is not set, so the shared looper is returned unless
        // the config gives another value.
        if (ConfigProvider.getConfig("new_one_player_base_config", "base_handler_one_player_thread", 1) == 1) {
            return EventLooperProvider.getSharedLooper();
        }
        if (sHandlerThread == null) {
            sHandlerThread = new HandlerThread("onePlayerBase");
            // The thread is started before getLooper is called, because HandlerThread.getLooper
            // returns null for a thread that is not alive.
            sHandlerThread.start();
        }
        return sHandlerThread.getLooper();
    }

    public static void postTask(String taskName, TaskType taskType, Runnable runnable) {
        if (AndroidInstantRuntime.support($ipChange, "11472")) {
            $ipChange.ipc$dispatch("11472", new Object[]{taskName, taskType, runnable});
            return;
        }
        postTask(taskName, taskType, Priority.NORMAL, runnable);
    }

    public static void postTask(String taskName, TaskType taskType, Priority priority, Runnable runnable) {
        if (AndroidInstantRuntime.support($ipChange, "11476")) {
            $ipChange.ipc$dispatch("11476", new Object[]{taskName, taskType, priority, runnable});
        } else {
            // Every task goes to the group "default_group"; taskType and priority are passed to
            // TaskManager as given.
            TaskManager.runTask("default_group", taskName, taskType, priority, runnable);
        }
    }

    public static void postDelayedTask(Handler handler, String taskName, TaskType taskType, long delayMillis, Runnable runnable) {
        if (AndroidInstantRuntime.support($ipChange, "11487")) {
            $ipChange.ipc$dispatch("11487", new Object[]{handler, taskName, taskType, Long.valueOf(delayMillis), runnable});
            return;
        }
        postDelayedTask(handler, taskName, taskType, Priority.NORMAL, delayMillis, runnable);
    }

    /**
     * The delay delayMillis, in milliseconds, is counted on the handler. Only after it elapses is the task
     * submitted to TaskManager, so the runnable itself does not run on the handler's thread.
     */
    public static void postDelayedTask(Handler handler, final String taskName, final TaskType taskType, final Priority priority, long delayMillis, final Runnable runnable) {
        if (AndroidInstantRuntime.support($ipChange, "11489")) {
            $ipChange.ipc$dispatch("11489", new Object[]{handler, taskName, taskType, priority, Long.valueOf(delayMillis), runnable});
            return;
        }
        if (handler == null) {
            // With a null handler the delay is counted on the main thread.
            handler = sHandler;
        }
        handler.postDelayed(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                if (AndroidInstantRuntime.support($ipChange, "11459")) {
                    $ipChange.ipc$dispatch("11459", new Object[]{this});
                } else {
                    // When the delay has passed, the work is handed to TaskManager with the
                    // captured name, type and priority.
                    TaskThreadUtils.postTask(taskName, taskType, priority, runnable);
                }
            }
        }, delayMillis);
    }
}
