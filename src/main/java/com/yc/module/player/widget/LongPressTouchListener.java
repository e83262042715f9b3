/*
 * Turns a touch on a view into a timed press. ACTION_DOWN starts a one-second tick loop that
 * reports the elapsed time through onPressTick. A move beyond a 50 px slop cancels the loop, and
 * ACTION_UP or ACTION_CANCEL report the time through onPressRelease and stop it. The loop reposts
 * one shared runnable on the view until the accumulated time reaches durationLimit. Both callbacks
 * are empty here; a subclass that overrides them receives the durations.
 */
package com.yc.module.player.widget;

import android.view.MotionEvent;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.util.Logger2;

public class LongPressTouchListener implements View.OnTouchListener {


    private transient static IpChange $ipChange;
    private float mLastX;
    private float mLastY;
    private boolean hasMoved;

    /**
     * Milliseconds accumulated by ticks since the press began; cancelLongPress resets it to 0.
     */
    private long pressDuration = 0;
    private long durationLimit;
    private LongPressRunnable longPressRunnable = null;

    /**
     * Movement from the down point, in px on either axis, that cancels the press.
     */
    private int mSlop = 50;

    public LongPressTouchListener(long durationLimit) {
        this.durationLimit = durationLimit;
    }

    /**
     * Reports the time before adding the delay, so the ticks report 0, 1000 and so on. Once the
     * reported value reaches durationLimit, the loop is cancelled instead of reposted. With a
     * limit of 3000, the ticks report 0, 1000, 2000 and 3000, then stop.
     */
    void postLongPressCheck(View v, long delay) {
        if (AndroidInstantRuntime.support($ipChange, "22548")) {
            $ipChange.ipc$dispatch("22548", new Object[]{this, v, delay});
            return;
        }
        onPressTick(pressDuration);
        if (pressDuration >= durationLimit) {
            cancelLongPress(v);
            return;
        } else {
            pressDuration += delay;
        }
        if (v != null) {
            // 通过控制间隔为1000毫秒，控制长按事件的相应时间
            if (longPressRunnable == null) {
                // One runnable per press is reused for every repost. cancelLongPress drops it, so
                // the next press builds a new one.
                longPressRunnable = new LongPressRunnable(v, delay);
            }
            v.postDelayed(longPressRunnable, delay);
        }
    }

    /**
     * Clears state only while a loop exists, since only then is a callback pending on the view.
     */
    void cancelLongPress(View v) {
        if (AndroidInstantRuntime.support($ipChange, "22530")) {
            $ipChange.ipc$dispatch("22530", new Object[]{this, v});
            return;
        }
        if (longPressRunnable != null) {
            v.removeCallbacks(longPressRunnable);
            pressDuration = 0;
            longPressRunnable = null;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "22543")) {
            return (boolean) $ipChange.ipc$dispatch("22543", new Object[]{this, v, event});
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                hasMoved = false;
                mLastX = x;
                mLastY = y;
                postLongPressCheck(v, 1000);
                break;
            case MotionEvent.ACTION_MOVE:
                // hasMoved limits the cancel to once per press, however many more move events
                // arrive.
                if (!hasMoved && (Math.abs(mLastX - x) > mSlop || Math.abs(mLastY - y) > mSlop)) {
                    Logger2.debug("LongPressTouch", "move than toch_slop");
                    hasMoved = true;
                    cancelLongPress(v);
                }
                break;
            case MotionEvent.ACTION_UP:
                // If the loop already hit the limit, pressDuration has been reset, and the release
                // reports 0.
                onPressRelease(pressDuration);
                cancelLongPress(v);
                break;
            case MotionEvent.ACTION_CANCEL:
                onPressRelease(pressDuration);
                cancelLongPress(v);
                break;
        }
        return true;
    }

    public void onPressTick(long duration) {
        if (AndroidInstantRuntime.support($ipChange, "22538")) {
            $ipChange.ipc$dispatch("22538", new Object[]{this, duration});
            return;
        }
    }

    public void onPressRelease(long duration) {
        if (AndroidInstantRuntime.support($ipChange, "22534")) {
            $ipChange.ipc$dispatch("22534", new Object[]{this, duration});
            return;
        }
    }


    /**
     * Its run re-enters postLongPressCheck on the enclosing listener with the same view and delay.
     */
    public class LongPressRunnable implements Runnable {

        private transient static IpChange $ipChange;
        View targetView;
        long delay;

        public LongPressRunnable(View targetView, long delay) {
            this.targetView = targetView;
            this.delay = delay;
        }

        @Override
        public void run() {
            if (AndroidInstantRuntime.support($ipChange, "22517")) {
                $ipChange.ipc$dispatch("22517", new Object[]{this});
                return;
            }
            postLongPressCheck(targetView, delay);
        }
    }

}
