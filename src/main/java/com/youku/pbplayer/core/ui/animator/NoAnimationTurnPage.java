/*
 * Turns pages with no drawn animation: horizontal swipes and direct calls become page-turn
 * callbacks on a TurnPageListener, or page loads on the player reached through the IController.
 * onTouchEvent keeps the down event and starts a turn once horizontal movement passes the paging
 * touch slop. On release, handleTurnPage decides whether the swipe went far or fast enough. The
 * noNextPage and noPreviousPage flags, set from outside, block turning that way and fire the
 * listener's no-page callbacks instead. onDraw paints nothing for the transition.
 */
package com.youku.pbplayer.core.ui.animator;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import com.yc.foundation.util.Logger2;
import com.youku.kubus.Event;
import com.youku.pbplayer.core.listener.TurnPageListener;
import com.youku.pbplayer.core.ui.IController;
import com.youku.pbplayer.player.PlayerModel;

public class NoAnimationTurnPage implements ITurnPageAnimation {
    /**
     * Bound to the main looper; here it is only used to clear pending callbacks when the view is
     * detached.
     */
    private Handler mUIHandler;
    /**
     * Width from the last onSizeChanged; a swipe commits once it covers a third of it. It stays 0
     * until onSizeChanged runs, so before then any swipe passes the distance test.
     */
    private int mViewWidth;
    private TurnPageListener listener;

    /**
     * Direction picked by startTurn: true for next (finger moved left or not at all), false for
     * previous (finger moved right).
     */
    private boolean turningNext;

    /**
     * Set by the host; when true, that direction is refused and the listener's matching no-page
     * callback is called instead.
     */
    private boolean noNextPage, noPreviousPage;

    private Context mContext;
    private VelocityTracker mVelocityTracker;
    /**
     * Copy of the ACTION_DOWN event, owned by this object and recycled on the next down, on up and
     * on cancel; its X is the origin for both the slop and the distance tests.
     */
    private MotionEvent downEvent;
    /**
     * True from the first move past the slop until up or cancel; while it is set, both
     * playTurn*Animation calls return at once.
     */
    private boolean isTurning;
    private IController controller;

    public NoAnimationTurnPage(Context context, IController controller) {
        mContext = context;
        mVelocityTracker = VelocityTracker.obtain();
        mUIHandler = new Handler(Looper.getMainLooper());
        this.controller = controller;
    }

    @Override
    public void setNoNextPage(boolean noNextPage) {
        this.noNextPage = noNextPage;
        Logger2.d("NonAnimation", "setNoNextPage :" + noNextPage);
    }

    @Override
    public void setNoPreviousPage(boolean noPreviousPage) {
        this.noPreviousPage = noPreviousPage;
        Logger2.d("NonAnimation", "setNoPreviousPage :" + noPreviousPage);
    }

    /**
     * Programmatic turn: reports turnedToNext unless handleNoNextPage finds the next page blocked,
     * in which case only the listener's noNextPage callback fires.
     */
    @Override
    public void playTurnNextAnimation(boolean autometic) {
        if (isTurning) {
            return;
        }
        boolean ret = handleNoNextPage(autometic);
        if (!ret && listener != null) {
            listener.turnedToNext(autometic);
        }
    }

    /**
     * Mirror of playTurnNextAnimation for the previous page.
     */
    @Override
    public void playTurnPreviousAnimation(boolean autometic) {
        if (isTurning) {
            return;
        }
        boolean ret = handleNoPreviousPage(autometic);
        if (!ret && listener != null) {
            listener.turnedToPrevious(autometic);
        }
    }

    @Override
    public void setListener(TurnPageListener listener) {
        this.listener = listener;
    }

    /**
     * No frames are drawn, so the bitmaps are not kept.
     */
    @Override
    public void setBitmaps(Bitmap[] bitmaps) {
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        mViewWidth = w;
    }

    @Override
    public boolean onDraw(Canvas canvas) {
        Logger2.d("NonAnimation", "don't draw turn page animation");
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Logger2.d("NonAnimation", "handle motion event:" + event.getAction());
        // onDetachedFromWindow nulls the tracker, so a fresh one is obtained if touch events
        // arrive afterwards.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (downEvent != null) {
                    downEvent.recycle();
                }
                // obtain makes a copy, because the framework can reuse the event object it passes
                // in after this call returns.
                downEvent = MotionEvent.obtain(event);
                break;
            case MotionEvent.ACTION_MOVE:
                // Only horizontal distance counts, and once isTurning is set later moves skip the
                // slop test. isTurning becomes true whatever startTurn returns; handleTurnPage
                // checks the block flags again on release.
                if (Math.abs(x - downEvent.getX()) > ViewConfiguration.get(mContext).getScaledPagingTouchSlop()
                        || isTurning) {
                    if (!isTurning) {
                        startTurn(x, y);
                        isTurning = true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                try {
                    if (isTurning) {
                        Logger2.d("NonAnimation", "Turn page event, action up!");
                        // Velocity is read for the first pointer only.
                        final int pointerId = event.getPointerId(0);
                        int mMaximumVelocity = ViewConfiguration.get(mContext).getScaledMaximumFlingVelocity();
                        int mMinimumVelocity = ViewConfiguration.get(mContext).getScaledMinimumFlingVelocity();
                        // Units of 1000 give pixels per second, capped at the maximum fling
                        // velocity. A release at or above the minimum fling velocity counts as a
                        // fling: with a minimum of 50 px/s, a finger leaving at 120 px/s commits
                        // even after a short move.
                        mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
                        float velocity = Math.abs(mVelocityTracker.getXVelocity(pointerId));
                        int moved = (int) Math.abs(event.getX() - downEvent.getX());
                        handleTurnPage(moved, velocity >= mMinimumVelocity);
                        // Returning from inside the try still runs the finally block, so the down
                        // event and tracker are reset on every up.
                        isTurning = false;
                        return true;
                    }
                } finally {
                    if (downEvent != null) {
                        downEvent.recycle();
                    }
                    downEvent = null;
                    mVelocityTracker.clear();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // Cancel ends the gesture without committing any turn.
                isTurning = false;
                if (downEvent != null) {
                    downEvent.recycle();
                }
                downEvent = null;
                mVelocityTracker.clear();
                break;
        }

        return false;
    }

    /**
     * Picks the direction from where the finger is now compared with the down X. If that direction
     * is blocked, the listener's no-page callback fires and turningNext keeps its old value.
     * Returns whether a turn in that direction is allowed.
     */
    private boolean startTurn(float x, float y) {
        if (x > downEvent.getX()) {
            boolean ret = handleNoPreviousPage(false);
            if (!ret) {
                turningNext = false;
                return true;
            }
        } else {
            boolean ret = handleNoNextPage(false);
            if (!ret) {
                turningNext = true;
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the noNextPage flag and, when it is set, also notifies the listener if there is one;
     * callers take true as "stop here".
     */
    private boolean handleNoNextPage(boolean autometic) {
        if (noNextPage && listener != null) {
            Logger2.d("NonAnimation", "no next page, invoke callback.");
            listener.noNextPage(autometic);
        }
        return noNextPage;
    }

    /**
     * Same as handleNoNextPage, using the noPreviousPage flag and callback.
     */
    private boolean handleNoPreviousPage(boolean autometic) {
        if (noPreviousPage && listener != null) {
            Logger2.d("NonAnimation", "no previous page, invoke callback.");
            listener.noPreviousPage(autometic);
        }
        return noPreviousPage;
    }

    /**
     * Commits a swipe that covers at least a third of the view width or is a fling, in the
     * direction startTurn chose, unless that direction is blocked. With width 900 the threshold is
     * 300: a slow 250 px swipe does nothing and a 310 px swipe turns. If the next or previous page
     * is ready, the listener is told and a no-loading event is posted; otherwise the player loads
     * that index and a loading event is posted.
     */
    private void handleTurnPage(int movedX, boolean fling) {
        // player state 1 means the player is still preparing
        if (controller.getPlayer().getState() == 1) {
            Logger2.w("NonAnimation", "handleTurnPage isPreparing=true,ignore");
            return;
        }
        if (turningNext && !noNextPage) {
            if (movedX >= mViewWidth / 3 || fling) {
                if (hasNextPage()) {
                    Logger2.d("NonAnimation", "turnedToNext");
                    // The no-loading event is posted only when a listener exists.
                    if (listener != null) {
                        listener.turnedToNext(false);
                        if(controller!=null&&controller.getPlayer()!=null){
                            controller.getPlayer().getPlayerContext().getEventBus().post(new Event("kubus://pb_player/notification/turn_page_no_loading"));
                        }
                    }
                } else {
                    Logger2.d("NonAnimation", "loading next");
                    if(controller!=null&&controller.getPlayer()!=null){
                        // Asks the player for index currentPageIndex + 1: with page 4 current it
                        // loads page 5.
                        controller.getPlayer().loadNewPage(controller.getPlayer().getPlayerModel().currentPageIndex + 1);
                        controller.getPlayer().getPlayerContext().getEventBus().post(new Event("kubus://pb_player/notification/turn_page_loading"));
                    }
                }
            }
        } else if (!turningNext && !noPreviousPage) {
            if (movedX >= mViewWidth / 3 || fling) {
                if (hasPreviousPage()) {
                    if (listener != null) {
                        Logger2.d("NonAnimation", "turnedToPrevious");
                        listener.turnedToPrevious(false);
                        if(controller!=null&&controller.getPlayer()!=null){
                            controller.getPlayer().getPlayerContext().getEventBus().post(new Event("kubus://pb_player/notification/turn_page_no_loading"));
                        }
                    }
                } else {
                    Logger2.d("NonAnimation", "loading previous");
                    if(controller!=null&&controller.getPlayer()!=null){
                        controller.getPlayer().loadNewPage(controller.getPlayer().getPlayerModel().currentPageIndex - 1);
                        controller.getPlayer().getPlayerContext().getEventBus().post(new Event("kubus://pb_player/notification/turn_page_loading"));
                    }
                }
            }
        }
    }

    /**
     * True only when a player exists, the next index is valid in the model and that page is ready.
     * Every other case returns false, which sends handleTurnPage to the loading branch.
     */
    private boolean hasNextPage() {
        boolean ret=false;
        if(controller!=null&&controller.getPlayer()!=null) {
            PlayerModel model = controller.getPlayer().getPlayerModel();
            int nexIndex = model.currentPageIndex + 1;
            if (model != null && model.isValidPageIndex(nexIndex)) {
                ret = model.isPageReady(nexIndex);
            }
        }
        return ret;
    }

    /**
     * Mirror of hasNextPage for currentPageIndex - 1. With index 0 current this checks -1, and the
     * model's isValidPageIndex decides whether that is valid.
     */
    private boolean hasPreviousPage() {
        boolean ret=false;
        if(controller!=null&&controller.getPlayer()!=null) {
            PlayerModel model = controller.getPlayer().getPlayerModel();
            int preIndex = model.currentPageIndex - 1;
            if (model != null && model.isValidPageIndex(preIndex)) {
                ret = model.isPageReady(preIndex);
            }
        }
        return ret;
    }

    /**
     * Drops pending handler work and releases the velocity tracker; onTouchEvent obtains a new
     * tracker if events arrive later.
     */
    @Override
    public void onDetachedFromWindow() {
        mUIHandler.removeCallbacksAndMessages(null);
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    @Override
    public void computeScroll() {
    }

}
