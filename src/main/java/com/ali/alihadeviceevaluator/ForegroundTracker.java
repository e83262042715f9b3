/*
 * Keeps one count of started activities to detect app-wide foreground and background transitions.
 * register installs a single shared instance and ignores a null application or any later call.
 * When the count goes from 0 to 1, EvaluationManager and then the evaluator are notified of the
 * foreground; when it returns to 0, only EvaluationManager is notified of the background.
 */
package com.ali.alihadeviceevaluator;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

/**
 * Counts started activities to detect when the app moves to the foreground or background.
 */
class ForegroundTracker implements Application.ActivityLifecycleCallbacks {

    private static ForegroundTracker instance;
    /**
     * Number of activities that have been started and not yet stopped.
     */
    private int startedCount = 0;
    private DeviceEvaluator2 evaluator;

    private ForegroundTracker(DeviceEvaluator2 evaluator) {
        this.evaluator = evaluator;
    }

    static void register(Application application, DeviceEvaluator2 evaluator) {
        if (application == null) {
            return;
        }
        // A later call keeps the first instance, so an evaluator passed later never receives
        // foreground callbacks.
        if (instance != null) {
            Log.e("DeviceEvaluator", "register twice!!");
            return;
        }
        instance = new ForegroundTracker(evaluator);
        application.registerActivityLifecycleCallbacks(instance);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        // Switching between activities starts the new one before stopping the old one, so the
        // count goes 1, 2, 1 and no event fires.
        if (1 == startedCount) {
            EvaluationManager.getInstance().onForeground();
            evaluator.onAppForeground();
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
        startedCount--;
        if (0 == startedCount) {
            EvaluationManager.getInstance().onBackground();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
