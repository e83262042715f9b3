// Stand-in for the Alibaba login SDK's main-thread executor (outside code, not served by any registry).
package com.ali.user.mobile.utils;

import android.os.Handler;
import android.os.Looper;

public class MainThreadExecutor {

    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    /** Runs the task on the main thread: at once when called there, else posted to it. */
    public static void execute(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            sHandler.post(task);
        }
    }
}
