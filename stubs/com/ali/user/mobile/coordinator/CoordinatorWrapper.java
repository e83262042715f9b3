// Stand-in for the sign-in SDK's background task wrapper (outside code, not served by any registry).
package com.ali.user.mobile.coordinator;

import android.os.AsyncTask;

/**
 * Starts an AsyncTask on the shared thread pool, or a Runnable on the task coordinator.
 */
public class CoordinatorWrapper<Params> {

    @SafeVarargs
    public final void execute(AsyncTask<Params, ?, ?> task, Params... params) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    public void execute(Runnable runnable) {
        Coordinator.execute(runnable);
    }
}
