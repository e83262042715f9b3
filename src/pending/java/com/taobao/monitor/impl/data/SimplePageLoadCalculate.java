/*
 * Tracks draws of a view: each draw records its time, clears a draw counter and re-arms two
 * checks, a 3000 ms one on the global handler and a 16 ms one on the main thread. execute posts a
 * start task to the main thread and arms the 3 s check; stop marks the tracker stopped, reports
 * through reportLastUsable and cancels the pending frame check.
 */
package com.taobao.monitor.impl.data;

import android.annotation.TargetApi;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;

import com.taobao.monitor.impl.common.Global;
import com.taobao.monitor.impl.util.TimeUtils;

/**
 * Tracks draws of a view and reports the last visible and last usable times to a listener.
 **/
@TargetApi(16)
public class SimplePageLoadCalculate implements ViewTreeObserver.OnDrawListener, IExecutor {

    private long lastUsableTime;
    /**
     * time of the most recent draw
     */
    private long lastDrawTime;

    /**
     * Volatile so a stop from another thread is seen by tasks running on the main or global
     * handler.
     */
    private volatile boolean stopped = false;
    // avoids reporting more than once
    private volatile boolean lastUsableReported = false;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Runnable delayedCheckTask = new DelayedCheckRunnable(this);
    private final View view;
    private final SimplePageLoadListener listener;
    private int drawCount = 0;

    public SimplePageLoadCalculate(View view, SimplePageLoadListener simplePageLoadListener) {
        if (view == null || simplePageLoadListener == null) {
            throw new IllegalArgumentException();
        }
        this.view = view;
        this.listener = simplePageLoadListener;
    }

    @Override
    public void execute() {
        mainHandler.post(new StartRunnable(this));
        // Armed here so the check still runs if no draw ever happens.
        Global.instance().getHandler().postDelayed(delayedCheckTask, 3000);
    }

    @Override
    public void stop() {
        if (stopped) {
            return;
        }
        // Set before reporting so a second stop call returns at once.
        stopped = true;
        reportLastUsable();
        mainHandler.removeCallbacks(frameTask);
    }

    private void reportLastUsable() {
        if (lastUsableReported) {
            return;
        }
        // Set before posting so ReportRunnable is queued at most once per instance; the pending 3
        // s check is then cancelled.
        lastUsableReported = true;
        mainHandler.post(new ReportRunnable(this));
        Global.instance().getHandler().removeCallbacks(delayedCheckTask);
    }

    /**
     * Called on each draw of the view tree.
     */
    @Override
    public void onDraw() {
        lastDrawTime = TimeUtils.currentTimeMillis();
        drawCount = 0;
        // restart the 3s check after every draw
        Global.instance().getHandler().removeCallbacks(delayedCheckTask);
        // Draws at 100 ms and 1200 ms move the check from 3100 ms to 4200 ms.
        Global.instance().getHandler().postDelayed(delayedCheckTask, 3000);
        // Removing first keeps at most one frame check queued.
        mainHandler.removeCallbacks(frameTask);
        // check again one frame (16ms) later
        mainHandler.postDelayed(frameTask, 16);
    }

    private final Runnable frameTask = new FrameRunnable(this);

    public interface SimplePageLoadListener {

        void onLastVisibleTime(long lastVisibleTime);

        void onLastUsableTime(long lastUsableTime);

    }


}
