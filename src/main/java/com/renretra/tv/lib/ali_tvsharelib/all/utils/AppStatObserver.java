/*
 * Tracks whether the app is in the foreground from Activity lifecycle callbacks and tells
 * registered listeners when that changes. Resume and pause only set the resumed flag and
 * reschedule foregroundChecker on the main looper, 100 ms after a resume and 3000 ms after a
 * pause. As a result, a pause followed quickly by another resume never reports background. The
 * checker compares resumed with the last reported state under lock and calls listeners outside the
 * lock, from a snapshot. createInst must run before getInstance, and every listener must be
 * removed before freeInstIf.
 */
package com.renretra.tv.lib.ali_tvsharelib.all.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.renretra.tv.lib.ali_tvsharelib.AppContext;

import java.util.LinkedList;
import java.util.List;

public class AppStatObserver
{
    /**
     * Listener
     */
    public interface IAppStatListener
    {
        void onAppForeground();

        void onAppBackground();
    }

    /**
     * Registration order matters: foreground goes to listeners first to last, and background goes
     * last to first.
     */
    private List<IAppStatListener> mListeners = new LinkedList<>();

    private Handler mHandler = new Handler(Looper.getMainLooper());

    private final Object lock = new Object();

    /**
     * Null means unknown until the first check runs, and that first check always counts as a
     * change.
     */
    private Boolean foreground;
    private boolean resumed;

    private Application.ActivityLifecycleCallbacks lifecycleCallbacks =
            new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState)
                {
                    if (Logger2.isLoggable(LogExDef.LogLvl.DEBUG))
                    {
                        Logger2.d(tag(), "activity created: "
                                + activity.getClass().getName());
                    }
                }

                @Override
                public void onActivityStarted(Activity activity)
                {

                }

                @Override
                public void onActivityResumed(Activity activity)
                {
                    synchronized (lock)
                    {
                        // Holds a weak reference to the activity resumed last, so this field does
                        // not keep it alive.
                        currentActivity = new EqualityWeakRef<>(activity);
                        resumed = true;
                    }
                    mHandler.removeCallbacks(foregroundChecker);
                    // Calling removeCallbacks first keeps at most one pending check. For example,
                    // leaving one activity and resuming the next within 3 seconds replaces the
                    // 3000 ms check with a 100 ms one that still sees resumed true, so nothing is
                    // reported.
                    mHandler.postDelayed(foregroundChecker, 100);
                }

                @Override
                public void onActivityPaused(Activity activity)
                {
                    synchronized (lock)
                    {
                        resumed = false;
                    }
                    mHandler.removeCallbacks(foregroundChecker);
                    mHandler.postDelayed(foregroundChecker, 3000);
                }

                @Override
                public void onActivityStopped(Activity activity)
                {

                }

                @Override
                public void onActivitySaveInstanceState(Activity activity,
                                                        Bundle outState)
                {

                }

                @Override
                public void onActivityDestroyed(Activity activity)
                {

                }
            };

    private EqualityWeakRef<Activity> currentActivity;

    /**
     * Notifies listeners when the foreground state has changed
     */
    private Runnable foregroundChecker = new Runnable() {
        @Override
        public void run()
        {
            Object [] listeners = null;
            boolean newVal;

            synchronized (lock)
            {
                newVal = resumed;
                boolean changed = foreground == null
                        || foreground != newVal;
                foreground = newVal;
                if (changed)
                {
                    Logger2.i(tag(), "is foreground: "
                            + String.valueOf(foreground));
                    // The snapshot is taken under lock so listeners can add or remove themselves
                    // during the callbacks without disturbing the loop.
                    listeners = mListeners.toArray();
                }
            }

            if (listeners != null)
            {
                if (newVal) // foreground
                {
                    for (Object i : listeners)
                    {
                        IAppStatListener l = (IAppStatListener) i;
                        l.onAppForeground();
                    }
                }
                else // background
                {
                    // Reverse order, so the listener registered last hears background first.
                    for (int i = listeners.length -1 ; i >= 0; i--)
                    {
                        IAppStatListener l = (IAppStatListener) listeners[i];
                        l.onAppBackground();
                    }
                }
            }
        }
    };

    private String tag()
    {
        return Logger2.tagOf(this);
    }

    private static AppStatObserver instance;

    public static void createInst()
    {
        Preconditions.check(instance == null);
        instance = new AppStatObserver();
    }

    public static void freeInstIf()
    {
        AppStatObserver o = instance;
        if (o != null)
        {
            instance = null;
            o.closeObj();
        }
    }

    public static AppStatObserver getInstance()
    {
        Preconditions.check(instance != null);
        return instance;
    }

    private AppStatObserver()
    {
        // Callbacks are registered on the Application, so AppContext.getContext() must return the
        // Application itself, and only lifecycle events after this point are seen.
        Logger2.i(tag(), "hit");

        ((Application) AppContext.getContext())
                .registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    private void closeObj()
    {
        Logger2.i(tag(), "hit");

        // Cancelling the pending check first stops it from notifying after the callbacks are
        // unregistered.
        mHandler.removeCallbacks(foregroundChecker);
        ((Application) AppContext.getContext())
                .unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        // Every listener must have been removed before close.
        Preconditions.checkEmpty(mListeners.toArray(), getClass().getName());
    }

    public void addListener(IAppStatListener l)
    {
        Preconditions.check(l != null);

        Boolean result = null;

        synchronized (lock)
        {
            // Adding the same listener twice fails here, so no listener gets doubled callbacks.
            Preconditions.checkWithMsg("duplicated register",
                    !mListeners.contains(l));
            mListeners.add(l);
            result = foreground;
        }

        // A new listener hears the current state at once, outside the lock; while the state is
        // still unknown, it waits for the first check.
        if (result != null)
        {
            if (result)
            {
                l.onAppForeground();
            }
            else
            {
                l.onAppBackground();
            }
        }
    }

    public void removeListener(IAppStatListener l)
    {
        Preconditions.check(l != null);

        synchronized (lock)
        {
            mListeners.remove(l);
        }
    }

    public boolean isForeground()
    {
        synchronized (lock)
        {
            // An unknown state reads as background.
            return foreground != null ? foreground : false;
        }
    }
}
