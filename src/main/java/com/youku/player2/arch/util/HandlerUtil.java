/*
 * Provides one process-wide helper for posting delayed Runnables to the main thread and for
 * cancelling them. It keeps two Handlers, both on the main Looper. postDelay and removeCallbacks
 * use handler, while the WithFlag variants choose handler when useNewHandler is true and
 * mMainHandler when it is false. A Runnable can only be cancelled through the Handler it was
 * posted to, so removal must use the same flag as the post, or the plain method for a plain post.
 */
package com.youku.player2.arch.util;

import android.os.Handler;
import android.os.Looper;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class HandlerUtil {
    private static transient IpChange $ipChange;
    /**
     * Both handlers run their Runnables on the main thread, whichever thread posts them; they
     * differ only in which posts a given removeCallbacks call can cancel.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Handler mMainHandler = new Handler(Looper.getMainLooper());


    /**
     * The instance is created when InstanceHolder is first initialised, which is on the first
     * getInstance call, and JVM class initialisation makes that creation happen once even across
     * threads.
     */
    private static interface InstanceHolder {
        HandlerUtil sInstance = new HandlerUtil();
    }

    public static HandlerUtil getInstance() {
        if (AndroidInstantRuntime.support($ipChange, "26174")) {
            return (HandlerUtil) $ipChange.ipc$dispatch("26174", new Object[0]);
        }
        return InstanceHolder.sInstance;
    }

    public void postDelay(Runnable runnable, long delayMillis) {
        if (AndroidInstantRuntime.support($ipChange, "26178")) {
            $ipChange.ipc$dispatch("26178", new Object[]{this, runnable, Long.valueOf(delayMillis)});
        } else {
            handler.postDelayed(runnable, delayMillis);
        }
    }

    public void postDelayedWithFlag(Runnable runnable, long delayMillis, boolean useNewHandler) {
        if (AndroidInstantRuntime.support($ipChange, "26179")) {
            $ipChange.ipc$dispatch("26179", new Object[]{this, runnable, Long.valueOf(delayMillis), Boolean.valueOf(useNewHandler)});
        } else if (useNewHandler) {
            handler.postDelayed(runnable, delayMillis);
        } else {
            mMainHandler.postDelayed(runnable, delayMillis);
        }
    }

    public void removeCallbacks(Runnable runnable) {
        if (AndroidInstantRuntime.support($ipChange, "26185")) {
            $ipChange.ipc$dispatch("26185", new Object[]{this, runnable});
        } else {
            handler.removeCallbacks(runnable);
        }
    }

    public void removeCallbacksWithFlag(Runnable runnable, boolean useNewHandler) {
        if (AndroidInstantRuntime.support($ipChange, "26186")) {
            $ipChange.ipc$dispatch("26186", new Object[]{this, runnable, Boolean.valueOf(useNewHandler)});
        } else if (useNewHandler) {
            // Delegates to removeCallbacks, matching the true branch of postDelayedWithFlag, which
            // posts to handler.
            removeCallbacks(runnable);
        } else {
            mMainHandler.removeCallbacks(runnable);
        }
    }
}
