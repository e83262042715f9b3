/*
 * enable fills the header map and installs a default uncaught-exception handler that calls report
 * and then the handler it replaced. report merges extra data from the crash-caught listener and
 * the matching entries of myListenerList, then logs it with the header and CatcherManager's page
 * name. registerLifeCallbacks keeps those CatcherManager fields current; setUserNick and
 * addNativeHeaderInfo change the header later reports print.
 */
package com.alibaba.motu.crashreporter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.motu.crashreporter2.CatcherManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The crash reporter: once enabled it catches uncaught exceptions, collects the listeners' extra
 * data and the header info into a report that it writes to the log (nothing is sent), then hands
 * the crash on to the handler that was installed before it.
 */
public class MotuCrashReporter {
    private static final String TAG = "MotuCrashReporter";
    private static final MotuCrashReporter instance = new MotuCrashReporter();

    /** Further listeners; each CatcherManager.UncaughtExceptionLinster among them adds its data. */
    public final List<Object> myListenerList = new ArrayList<>();

    private final Map<String, String> headerInfo = new ConcurrentHashMap<>();
    private volatile IUTCrashCaughtListener crashCaughtListener;
    private boolean enabled;

    public static MotuCrashReporter getInstance() {
        return instance;
    }

    public synchronized boolean enable(Context context, String appId, String appKey, String appVersion,
                                       String channel, String userNick, ReporterConfigure configure) {
        // A second call changes nothing and returns true, so no second handler is chained; a null
        // context before enabling returns false.
        if (enabled || context == null) {
            return enabled;
        }
        // String.valueOf turns a null argument into the text null, so these three keys are always
        // present, while the nick is added only when given.
        headerInfo.put("appId", String.valueOf(appId));
        headerInfo.put("appVersion", String.valueOf(appVersion));
        headerInfo.put("channel", String.valueOf(channel));
        if (userNick != null) {
            headerInfo.put("userNick", userNick);
        }
        // Captured before replacing it so each crash is passed on; when there was none, nothing
        // runs after the report.
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                report(thread, throwable);
                if (previous != null) {
                    previous.uncaughtException(thread, throwable);
                }
            }
        });
        enabled = true;
        return true;
    }

    private void report(Thread thread, Throwable throwable) {
        // Filled by putAll in call order, so a later source overwrites a key: the crash-caught
        // listener returning page A and a list entry returning page B leave page B.
        Map<String, Object> extra = new HashMap<>();
        try {
            IUTCrashCaughtListener listener = crashCaughtListener;
            if (listener != null) {
                Map<String, Object> data = listener.onCrashCaught(thread, throwable);
                if (data != null) {
                    extra.putAll(data);
                }
            }
            // Iterates a copy, so a listener that adds to the list while being called does not
            // disturb this loop; entries of other types are skipped.
            for (Object item : new ArrayList<>(myListenerList)) {
                if (item instanceof CatcherManager.UncaughtExceptionLinster) {
                    Map<String, Object> data =
                            ((CatcherManager.UncaughtExceptionLinster) item).onUncaughtException(thread, throwable);
                    if (data != null) {
                        extra.putAll(data);
                    }
                }
            }
        } catch (Throwable t) {
            // A throwing listener skips the sources after it, but data already merged is kept and
            // the crash is still logged.
            Log.e(TAG, "crash listener failed", t);
        }
        Log.e(TAG, "crash in " + thread.getName() + " on " + CatcherManager.mCurrentViewName
                + " header=" + headerInfo + " extra=" + extra, throwable);
    }

    public void setCrashCaughtListener(IUTCrashCaughtListener listener) {
        crashCaughtListener = listener;
    }

    /**
     * A null nick is ignored, so the nick cannot be cleared here, unlike a null value in
     * addNativeHeaderInfo.
     */
    public void setUserNick(String userNick) {
        if (userNick != null) {
            headerInfo.put("userNick", userNick);
        }
    }

    /** Adds a key to the header of later reports; a null value removes it. */
    public void addNativeHeaderInfo(String key, String value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            headerInfo.remove(key);
        } else {
            headerInfo.put(key, value);
        }
    }

    /** Keeps CatcherManager's foreground flag and current page name up to date for the reports. */
    public void registerLifeCallbacks(Application application) {
        if (application == null) {
            return;
        }
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            private int started;

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                started++;
                CatcherManager.mIsForeground = true;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Left unchanged on pause or stop, so reports made in the background still name
                // the last resumed activity.
                CatcherManager.mCurrentViewName = activity.getClass().getName();
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Clamped at zero so a stop without a counted start cannot push it negative; two
                // started and one stopped leaves 1, still foreground.
                started = Math.max(0, started - 1);
                CatcherManager.mIsForeground = started > 0;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
