package com.youku.phone.boot;

import android.util.Log;

/** Runs the app's boot once, on the first real activity. */
public enum YkBootManager {
    instance;

    private static final String TAG = "YkBootManager";

    private volatile boolean started;
    private String ttid;
    private String firstActivityName;

    public void init(String ttid) {
        this.ttid = ttid;
    }

    /** Starts the boot tasks that block the first page; later calls do nothing. */
    public synchronized void startBlockBootProject() {
        if (started) {
            return;
        }
        started = true;
        Log.d(TAG, "boot started, ttid=" + ttid);
    }

    public boolean hasStarted() {
        return started;
    }

    /** The toString of the activity the app was launched into; null until one is recorded. */
    public String getFirstActivityName() {
        return firstActivityName;
    }
}
