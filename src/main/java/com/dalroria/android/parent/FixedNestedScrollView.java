/*
 * Extends NestedScrollView so that callers can watch both the raw scroll offsets and a three-value
 * scroll state. Touch events set a touching flag. Scroll steps while touching move the state to
 * dragging, and fling moves it to flinging. A delayed idleCheck returns the state to idle once
 * IDLE_DELAY_MS passes with no scroll step. Every release, fling and scroll step made without a
 * finger restarts that delay.
 */
package com.dalroria.android.parent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * A NestedScrollView that reports its scroll offsets and its scroll state to any number of
 * listeners: 0 idle, 1 dragged by a finger, 2 flinging after the finger left.
 */
public class FixedNestedScrollView extends NestedScrollView {
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_FLING = 2;

    /** Time without movement after which a scroll counts as ended. */
    private static final long IDLE_DELAY_MS = 100;

    public interface OnScrollChangeListener {
        void onScrollChange(FixedNestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }

    public interface OnScrollStateChangeListener {
        void onScrollStateChanged(FixedNestedScrollView view, int scrollState);
    }

    /**
     * Listeners are kept in the order they were added, and the add methods ignore null and any
     * listener already present, so each one hears a change at most once.
     */
    private final List<OnScrollChangeListener> scrollChangeListeners = new ArrayList<>();
    private final List<OnScrollStateChangeListener> scrollStateListeners = new ArrayList<>();
    private int scrollState = SCROLL_STATE_IDLE;
    /**
     * True from a down or move until the next up or cancel; it decides whether a scroll step
     * counts as dragging or restarts the idle timer.
     */
    private boolean touching;

    private final Runnable idleCheck = new Runnable() {
        @Override
        public void run() {
            // While a finger is still down the state stays as it is, because the coming release
            // schedules a fresh check.
            if (!touching) {
                setScrollState(SCROLL_STATE_IDLE);
            }
        }
    };

    public FixedNestedScrollView(Context context) {
        super(context);
    }

    public FixedNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addOnScrollChangeListener(OnScrollChangeListener listener) {
        if (listener != null && !scrollChangeListeners.contains(listener)) {
            scrollChangeListeners.add(listener);
        }
    }

    public void addOnScrollStateChangeListener(OnScrollStateChangeListener listener) {
        if (listener != null && !scrollStateListeners.contains(listener)) {
            scrollStateListeners.add(listener);
        }
    }

    public int getScrollState() {
        return scrollState;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // This switch runs before super.onTouchEvent. On an up that starts a fling, touching is
        // therefore already false when fling and its scroll steps arrive, so they are not taken as
        // dragging.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                touching = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                // a fling started by this release moves on and puts off the idle check
                scheduleIdleCheck();
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void fling(int velocityY) {
        super.fling(velocityY);
        // Set after super.fling has started the fling; the state goes back to idle only after the
        // fling's scroll steps stop.
        setScrollState(SCROLL_STATE_FLING);
        scheduleIdleCheck();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (touching) {
            setScrollState(SCROLL_STATE_DRAGGING);
        } else {
            scheduleIdleCheck();
        }
        // Iterating over a copy lets a listener add another listener during the callback without
        // breaking the loop.
        for (OnScrollChangeListener listener : new ArrayList<>(scrollChangeListeners)) {
            listener.onScrollChange(this, l, t, oldl, oldt);
        }
    }

    private void scheduleIdleCheck() {
        // Removing the pending check first keeps only one queued, so each call restarts the
        // window: scroll steps at 0, 16 and 32 ms give idle at 132 ms.
        removeCallbacks(idleCheck);
        postDelayed(idleCheck, IDLE_DELAY_MS);
    }

    private void setScrollState(int state) {
        if (scrollState == state) {
            return;
        }
        scrollState = state;
        for (OnScrollStateChangeListener listener : new ArrayList<>(scrollStateListeners)) {
            listener.onScrollStateChanged(this, state);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops a queued check so the state is not changed after the view has left the window.
        removeCallbacks(idleCheck);
        super.onDetachedFromWindow();
    }
}
