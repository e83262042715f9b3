/*
 * Keeps one int, offset, that finger drags and a ValueAnimator both change, and each change
 * requests a layout in which onLayout places the header and target from it. A gesture is claimed
 * in onInterceptTouchEvent once it moves past the touch slop in a direction the target cannot
 * scroll. After that, onTouchEvent turns movement into offset for a pull, or into progress alone
 * for a push. onDragState reports threshold crossings, and the release decides the action. While
 * refreshing is true, no new pull or push starts. The target is the first child that is not the
 * header, found lazily and cached.
 */
package com.dalroria.android.EndlessRecyleView;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Pull-to-refresh container for one scrolling child (the target). A header view, set with
 * setHeaderView, waits above the top edge; dragging down while the target is at its top pulls the
 * header in (and the target with it when setTargetScrollWithLayout(true)). Released past the
 * header's height it refreshes: the header stays shown and OnPullRefreshListener.onRefresh runs
 * until setRefreshing(false) hides it again and reports onRefreshComplete. Dragging up while the
 * target is at its bottom reports OnPushLoadMoreListener.onLoadMore once released far enough.
 * setRefreshSwitch turns the pull on and off.
 */
public class SuperSwipeRefreshLayout extends ViewGroup {
    /**
     * Finger travel is scaled by this, so a 300 px drag moves the header 150 px.
     */
    private static final float DRAG_RATE = 0.5f;
    private static final int ANIMATE_DURATION = 200;

    /**
     * Once found, it is never looked up again, so swapping that child later leaves the old view
     * here.
     */
    private View target;
    private View headerView;
    /**
     * When false, the target stays put and only the header slides down over it.
     */
    private boolean targetScrollWithLayout = true;
    private boolean refreshSwitch = true;
    private boolean refreshing;
    private OnPullRefreshListener pullRefreshListener;
    private OnPushLoadMoreListener pushLoadMoreListener;

    private final int touchSlop;
    /**
     * Y of the latest down event, and every move distance, in both touch methods, is measured from
     * it.
     */
    private float initialDownY;
    private boolean beingDragged;
    /**
     * The direction of the current drag, which only means something while beingDragged is true.
     */
    private boolean pushing;
    /**
     * Whether the current drag is at or past the trigger. It changes only through onDragState, so
     * listeners hear only the changes, and it is reset when a drag starts.
     */
    private boolean pastTrigger;
    /**
     * Pixels the header is pulled down: 0 at rest and the header height while refreshing. No code
     * path sets a negative value.
     */
    private int offset;
    private ValueAnimator animator;

    public SuperSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SuperSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setHeaderView(View view) {
        // Setting the same header again is ignored, so it is not removed and re-added.
        if (view == null || view == headerView) {
            return;
        }
        if (headerView != null) {
            removeView(headerView);
        }
        headerView = view;
        // The header goes after the existing children, so a child declared in XML stays first for
        // ensureTarget.
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTargetScrollWithLayout(boolean targetScrollWithLayout) {
        this.targetScrollWithLayout = targetScrollWithLayout;
    }

    public void setOnPullRefreshListener(OnPullRefreshListener listener) {
        pullRefreshListener = listener;
    }

    public void setOnPushLoadMoreListener(OnPushLoadMoreListener listener) {
        pushLoadMoreListener = listener;
    }

    /** Turns pull-to-refresh on or off; a refresh already running goes on. */
    public void setRefreshSwitch(boolean on) {
        refreshSwitch = on;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean refresh) {
        // Repeated calls with the same state do nothing, so onRefresh fires once for each refresh.
        if (refresh == refreshing) {
            return;
        }
        refreshing = refresh;
        if (refresh) {
            // onRefresh runs as the animation starts, not when it ends. Before the first measure
            // the height is 0, so the header stays hidden.
            animateOffsetTo(headerHeight());
            if (pullRefreshListener != null) {
                pullRefreshListener.onRefresh();
            }
        } else {
            animateOffsetTo(0);
            if (pullRefreshListener != null) {
                pullRefreshListener.onRefreshComplete();
            }
        }
    }

    private int headerHeight() {
        return headerView == null ? 0 : headerView.getMeasuredHeight();
    }

    private View ensureTarget() {
        if (target == null) {
            // With children [list, header], the list is chosen. With no other child, null is
            // returned and the search runs again next time, since only a found view is cached.
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != headerView) {
                    target = child;
                    break;
                }
            }
        }
        return target;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Both children get the width inside the padding; the target gets exactly the padded
        // height, and the header any height up to it.
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        View child = ensureTarget();
        if (child != null) {
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        if (headerView != null) {
            headerView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        View child = ensureTarget();
        if (child != null) {
            // With offset 120 and top padding 0, the target's top sits at 120.
            int shift = targetScrollWithLayout ? offset : 0;
            child.layout(left, top + shift, left + child.getMeasuredWidth(), top + shift + child.getMeasuredHeight());
        }
        if (headerView != null) {
            // With a header height of 100: offset 0 puts the header at -100, hidden above; offset
            // 100 puts it at 0, fully shown; offset 150 puts it at 50, leaving a gap above.
            int headerTop = top + Math.max(offset, 0) - headerView.getMeasuredHeight();
            headerView.layout(left, headerTop, left + headerView.getMeasuredWidth(), headerTop + headerView.getMeasuredHeight());
        }
    }

    private void setOffset(int value) {
        offset = value;
        // The offset moves children through layout, not translation, so every step of a drag or
        // animation relayouts.
        requestLayout();
    }

    private void animateOffsetTo(int value) {
        // The running animation is cancelled so two cannot fight, and the new one starts from
        // wherever the old one stopped.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(offset, value);
        animator.setDuration(ANIMATE_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private boolean canPull() {
        View child = ensureTarget();
        // canScrollVertically(-1) being false means the target is at its top. A pull also needs a
        // header.
        return refreshSwitch && !refreshing && headerView != null && child != null && !child.canScrollVertically(-1);
    }

    private boolean canPush() {
        View child = ensureTarget();
        // A push needs only the listener and a target at its bottom; refreshSwitch is not checked.
        return pushLoadMoreListener != null && !refreshing && child != null && !child.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A down is never intercepted, so taps still reach the target.
                initialDownY = ev.getY();
                beingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - initialDownY;
                // With a slop of 16, 20 px down with the target at its top starts a pull, and 20
                // px up with it at its bottom starts a push. The pull is checked first.
                if (!beingDragged && dy > touchSlop && canPull()) {
                    beingDragged = true;
                    pushing = false;
                    pastTrigger = false;
                } else if (!beingDragged && dy < -touchSlop && canPush()) {
                    beingDragged = true;
                    pushing = true;
                    pastTrigger = false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                break;
        }
        // Returning true takes the gesture from the child, and the rest of it comes to
        // onTouchEvent.
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialDownY = ev.getY();
                // Claims a gesture that no child took, such as one starting on empty space, so its
                // moves arrive here.
                return true;
            case MotionEvent.ACTION_MOVE: {
                if (!beingDragged) {
                    // Nothing under the finger took the gesture: see whether it is a pull or a push.
                    onInterceptTouchEvent(ev);
                    // The move that starts a drag only decides its direction; the next move is the
                    // first one applied.
                    return true;
                }
                // Measured from the down, not from where the slop was passed, so a pull's first
                // offset is already at least half the slop.
                int distance = (int) ((ev.getY() - initialDownY) * DRAG_RATE);
                // Never below touchSlop, so the division below cannot be by zero even without a
                // header. A 100 px header with a slop of 16 gives 100.
                int trigger = Math.max(headerHeight(), touchSlop);
                if (pushing) {
                    int up = Math.max(-distance, 0);
                    onDragState(up >= trigger);
                    // Percent of the trigger, capped at 100: 50 px up with a trigger of 100 gives
                    // 50. The target is not moved for a push.
                    pushLoadMoreListener.onLoadMoreProgress(Math.min(100, up * 100 / trigger));
                } else {
                    int down = Math.max(distance, 0);
                    // The offset follows the finger, and dragging back above the start point holds
                    // it at 0.
                    setOffset(down);
                    onDragState(down >= trigger);
                    if (pullRefreshListener != null) {
                        pullRefreshListener.onPullProgress(Math.min(100, down * 100 / trigger));
                    }
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                boolean wasDragged = beingDragged;
                // Cleared before the checks so the next gesture starts undragged.
                beingDragged = false;
                if (!wasDragged) {
                    return false;
                }
                if (pushing) {
                    // Only an UP starts an action, never a CANCEL.
                    if (pastTrigger && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        pushLoadMoreListener.onLoadMore();
                    }
                } else if (pastTrigger && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    // Animates from the current offset to the header height, for example back from
                    // 130 to 100.
                    setRefreshing(true);
                } else {
                    // A short or cancelled pull springs back to 0. A push never changed offset, so
                    // it needs no reset.
                    animateOffsetTo(0);
                }
                return true;
            }
        }
        return true;
    }

    /** Tells the listener when the drag crosses the point where releasing starts the action. */
    private void onDragState(boolean past) {
        // With a trigger of 100, offsets 90, 110 and 120 give one call, with true, at 110.
        if (past == pastTrigger) {
            return;
        }
        pastTrigger = past;
        if (pushing) {
            pushLoadMoreListener.onLoadMoreStateChanged(past);
        } else if (pullRefreshListener != null) {
            pullRefreshListener.onPullStateChanged(past);
        }
    }
}
