/*
 * Tracks foreground state through a shared static count of started, not yet stopped activities,
 * raised in onActivityStarted and lowered in onActivityStopped.
 */
package com.youku.phone;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/** Counts started activities to tell whether the app has come to the foreground. */
public class YoukuActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    private static int sStarted;
    private static boolean sEnterForeground;

    public static boolean isEnterForeground() {
        return sEnterForeground;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The post-increment compares the count before this start, so only the step from 0 to 1
        // marks the app as in the foreground.
        if (sStarted++ == 0) {
            sEnterForeground = true;
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The positive check keeps an unmatched stop from driving the count below zero; reaching
        // zero clears the foreground flag.
        if (sStarted > 0 && --sStarted == 0) {
            sEnterForeground = false;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
