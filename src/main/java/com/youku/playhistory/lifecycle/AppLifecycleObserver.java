/*
 * Derives app-level foreground and background transitions from activity resume and pause
 * callbacks, then notifies registered listeners. A pause schedules a check 500 ms later on the
 * main looper, and a resume within that window cancels it. Switching between activities therefore
 * does not count as going to the background. The single instance registers itself with the
 * Application it is first created with.
 */
package com.youku.playhistory.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.youku.playhistory.lifecycle.app.OnAppBackground;
import com.youku.playhistory.lifecycle.app.OnAppForeground;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 用于记录应用的生命周期
 */
public class AppLifecycleObserver implements Application.ActivityLifecycleCallbacks {

    private static volatile AppLifecycleObserver instance;

    private AppLifecycleObserver(Application mApplication) {
        mApplication.registerActivityLifecycleCallbacks(this);
    }

    public static AppLifecycleObserver getInstance(Application application) {
        if (instance == null) {
            synchronized (AppLifecycleObserver.class) {
                if (instance == null) {
                    instance = new AppLifecycleObserver(application);
                }
            }
        }
        return instance;
    }

    private Runnable backgroundTask;

    /**
     * Starts true, so the very first resume does not fire foreground listeners; only a resume
     * after a completed background transition does.
     */
    private boolean inForeground = true;
    private boolean mPaused = true;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Copy-on-write lists let listeners be added while a notification loop is iterating.
     */
    private final List<OnAppBackground> backgroundListeners = new CopyOnWriteArrayList<>();
    private final List<OnAppForeground> foregroundListeners = new CopyOnWriteArrayList<>();

    /**
     * A callback that implements both interfaces lands in both lists. Repeated adds are not
     * filtered, so such a callback would be notified twice.
     */
    public void addCallback(LifecycleCallback lifecycleCallback) {

        if (lifecycleCallback instanceof OnAppForeground) {
            foregroundListeners.add((OnAppForeground) lifecycleCallback);
        }
        if (lifecycleCallback instanceof OnAppBackground) {
            backgroundListeners.add((OnAppBackground) lifecycleCallback);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        mPaused = false;
        boolean wasBackground = !inForeground;
        inForeground = true;
        if (backgroundTask != null) {
            mHandler.removeCallbacks(backgroundTask);
        }
        if (wasBackground) {
            for (OnAppForeground listener : foregroundListeners) {
                listener.onForeground();
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        mPaused = true;

        if (backgroundTask != null) {
            mHandler.removeCallbacks(backgroundTask);
        }

        // Example: activity A pauses at 0 ms and B resumes at 200 ms, which removes this task. If
        // nothing resumes by 500 ms, the task runs, finds mPaused still true, and sets
        // inForeground to false before notifying listeners.
        backgroundTask = new Runnable() {
            @Override
            public void run() {
                if (inForeground && mPaused) {
                    inForeground = false;
                    for (OnAppBackground listener : backgroundListeners) {
                        listener.onBackground();
                    }
                }
            }
        };
        mHandler.postDelayed(backgroundTask, 500);
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

}
