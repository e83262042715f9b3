/*
 * Watches activity start and stop events for the whole application and, once no activity has been
 * visible for 10 seconds, runs each non-null registered BackgroundCallback on the handler supplied
 * by SlimLadyManager. The singleton is created lazily through a holder class. Its tracker reads
 * that handler when the singleton is first built, so SlimLadyManager must create its handler
 * before getInstance is first called here. init registers the tracker with the Application, and
 * cancel unregisters it so no further timers are armed.
 */
package com.youku.arch.slimlady;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BackgroundHandler {
    private Application mApplication;
    private ActivityLifecycleTracker lifecycleCallbacks = new ActivityLifecycleTracker();
    /**
     * Callbacks run in insertion order. A callback added twice runs twice, and null entries are
     * logged and skipped.
     */
    private List<BackgroundCallback> mCallbacks = new ArrayList<>();

    public void addCallback(BackgroundCallback callback) {
        mCallbacks.add(callback);
    }

    public interface BackgroundCallback {
        void onBackground();
    }

    private static class BackgroundHandlerHolder {
        private static final BackgroundHandler instance = new BackgroundHandler();
    }

    private BackgroundHandler() {
    }

    public static BackgroundHandler getInstance() {
        return BackgroundHandlerHolder.instance;
    }

    public void init(Application application) {
        mApplication = application;
        mApplication.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * Needs init to have run first, since it uses the stored Application. A delay that is already
     * posted is not removed here.
     */
    public void cancel() {
        mApplication.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    private class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
        /**
         * Keyed by the activity's toString, so a repeated start of the same instance counts once
         * and a single stop removes it.
         */
        private Set<String> activities = new HashSet<>();
        private boolean mStarted;

        private Runnable mBackgroundRunnable = new Runnable() {
            @Override
            public void run() {
                Log.d(SlimLadyManager.TAG, "background for 10s");
                for (BackgroundCallback callback : mCallbacks) {
                    if (callback != null) {
                        callback.onBackground();
                    } else {
                        Log.e(SlimLadyManager.TAG, "background callback is null");
                    }
                }
            }
        };
        private Handler mHandler = SlimLadyManager.getInstance().getHandler();

        public ActivityLifecycleTracker() {
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
            mStarted = true;
            activities.add(activity.toString());
            mHandler.removeCallbacks(mBackgroundRunnable);
        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            activities.remove(activity.toString());
            // No visible activity left: notify callbacks once the app stays in background for 10 seconds
            if (activities.size() == 0) {
                // mStarted stays true after the first start, so this only keeps the timer from
                // being armed before any activity has started.
                if (mStarted) {
                    Log.d(SlimLadyManager.TAG, "");
                    // Removing before posting keeps at most one pending run, so the 10 s delay
                    // always counts from the latest stop that left no activity visible.
                    mHandler.removeCallbacks(mBackgroundRunnable);
                    mHandler.postDelayed(mBackgroundRunnable, 10000);
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    }
}
