/*
 * A ViewAnimator that moves to its next child on a timer, and only while flipping has been started
 * and the window is visible. startFlipping and stopFlipping set mStarted, and the detach and
 * window-visibility callbacks set mVisible. updateRunning combines the two flags into mRunning and
 * posts or removes mFlipRunnable on the view's message queue. While mRunning is true,
 * mFlipRunnable calls showNext and posts itself again after mFlipInterval. Exceptions thrown while
 * flipping or posting are caught and printed, so they do not propagate.
 */
package com.youku.player2.plugin.tipsview.leftbottom.reservation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RemoteViews;
import android.widget.ViewAnimator;

import androidx.annotation.IntRange;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

@RemoteViews.RemoteView
public class SafeViewFlipper extends ViewAnimator {
    private static transient IpChange $ipChange;

    private static final boolean LOGD = false;
    private static final int DEFAULT_INTERVAL = 3000;
    private static final String TAG = "ViewFlipper";
    /**
     * Delay in ms between flips, 3000 unless setFlipInterval changes it.
     */
    private int mFlipInterval = DEFAULT_INTERVAL;
    /**
     * mRunning shows whether the flip chain is scheduled, mStarted is the caller's request, and
     * mVisible tracks window visibility.
     */
    private boolean mRunning = false;
    private boolean mStarted = false;
    private boolean mVisible = false;

    public SafeViewFlipper(Context context) {
        super(context);
    }

    public SafeViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        IpChange $ipChange = SafeViewFlipper.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "30401")) {
            $ipChange.ipc$dispatch("30401", new Object[]{this});
            return;
        }
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        IpChange $ipChange = SafeViewFlipper.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "30402")) {
            $ipChange.ipc$dispatch("30402", new Object[]{this});
            return;
        }
        super.onDetachedFromWindow();
        // Forcing mVisible to false makes updateRunning remove any pending flip, so no callback
        // stays queued after the view is detached.
        this.mVisible = false;
        updateRunning();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        IpChange $ipChange = SafeViewFlipper.$ipChange;
        if (!AndroidInstantRuntime.support($ipChange, "30403")) {
            super.onWindowVisibilityChanged(visibility);
            boolean visible = true;
            // Only View.VISIBLE (0) counts as visible; INVISIBLE and GONE both stop the flipping.
            if (visibility != 0) {
                visible = false;
            }
            this.mVisible = visible;
            updateRunning(false);
            return;
        }
        $ipChange.ipc$dispatch("30403", new Object[]{this, Integer.valueOf(visibility)});
    }

    /**
     * Stored without rescheduling, so a running chain uses the new interval from its next repost
     * onward.
     */
    public void setFlipInterval(@IntRange(from = 0) int milliseconds) {
        IpChange $ipChange = SafeViewFlipper.$ipChange;
        if (!AndroidInstantRuntime.support($ipChange, "30404")) {
            this.mFlipInterval = milliseconds;
        } else {
            $ipChange.ipc$dispatch("30404", new Object[]{this, Integer.valueOf(milliseconds)});
        }
    }

    public void startFlipping() {
        IpChange $ipChange = SafeViewFlipper.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "30405")) {
            $ipChange.ipc$dispatch("30405", new Object[]{this});
            return;
        }
        // Starting alone does not flip: unless mVisible is also true, updateRunning posts nothing
        // until the window becomes visible.
        this.mStarted = true;
        updateRunning();
    }

    public void stopFlipping() {
        IpChange $ipChange = SafeViewFlipper.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "30407")) {
            $ipChange.ipc$dispatch("30407", new Object[]{this});
            return;
        }
        this.mStarted = false;
        updateRunning();
    }

    private final Runnable mFlipRunnable = new Runnable() {
        private static transient IpChange $ipChange;

        @Override // java.lang.Runnable
        public void run() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "30400")) {
                change.ipc$dispatch("30400", new Object[]{this});
            } else if (SafeViewFlipper.this.mRunning) {
                try {
                    SafeViewFlipper.this.showNext();
                    // Reposting after showNext keeps the loop going; with a 2300 ms interval the
                    // children change about 2300, 4600 and 6900 ms after the first post.
                    SafeViewFlipper.this.postDelayed(SafeViewFlipper.this.mFlipRunnable, (long) SafeViewFlipper.this.mFlipInterval);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private void updateRunning() {
        IpChange $ipChange = SafeViewFlipper.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "30408")) {
            $ipChange.ipc$dispatch("30408", new Object[]{this});
            return;
        }
        updateRunning(true);
    }

    /**
     * Acts only when the combined state differs from mRunning, so repeated calls with the same
     * state never stack extra posts. The first flip after starting comes one full interval later,
     * not at once.
     */
    private void updateRunning(boolean flipNow) {
        IpChange $ipChange = SafeViewFlipper.$ipChange;
        if (!AndroidInstantRuntime.support($ipChange, "30409")) {
            try {
                // Flipping runs only while the view is visible and flipping was started
                boolean running = this.mVisible && this.mStarted;
                if (running != this.mRunning) {
                    if (running) {
                        postDelayed(this.mFlipRunnable, (long) this.mFlipInterval);
                    } else {
                        removeCallbacks(this.mFlipRunnable);
                    }
                    this.mRunning = running;
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        } else {
            $ipChange.ipc$dispatch("30409", new Object[]{this, Boolean.valueOf(flipNow)});
        }
    }
}
