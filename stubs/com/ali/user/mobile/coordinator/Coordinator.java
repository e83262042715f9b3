// Stand-in for the sign-in SDK's background task runner (outside code, not served by any registry).
package com.ali.user.mobile.coordinator;

/**
 * Runs a task off the calling thread, on the shared pool of the task coordinator.
 */
public class Coordinator {
    public static void execute(Runnable runnable) {
        com.taobao.android.task.Coordinator.execute(runnable);
    }
}
