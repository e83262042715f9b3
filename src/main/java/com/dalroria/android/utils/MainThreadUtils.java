/*
 * Lets code on any thread run work on the main thread through one Handler bound to the main
 * looper.
 */
package com.dalroria.android.utils;

import android.os.Handler;
import android.os.Looper;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class MainThreadUtils {
    private static transient IpChange $ipChange;
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void runOnMainThread(Runnable runnable) {
        if (AndroidInstantRuntime.support($ipChange, "21126")) {
            $ipChange.ipc$dispatch("21126", new Object[]{runnable});
            return;
        }
        // post always queues the runnable, even when called on the main thread, so it runs later
        // rather than inline.
        mainHandler.post(runnable);
    }
}
