/*
 * Lazily inflated touch layer that sorts touches into two-finger pinches and one-finger swipes or
 * taps and reports them to its GesturePlugin controller. onTouch handles pointer counts and pinch
 * distance itself and passes remaining events to a GestureDetector, whose listener picks a swipe
 * mode on the first scroll: 1 for horizontal, 2 for vertical on the left half, 3 for vertical on
 * the right half. mMode and gestureActive are shared by onTouch, the listener and a delayed task
 * that ends a scroll one second after the last event. A lock icon forwards its click and hides
 * itself.
 */
package com.yc.module.player.plugin.gesture;

import android.app.Activity;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.layermanager.ILMLayerManager;
import com.yc.foundation.util.DeviceUtil;
import com.yc.foundation.util.Logger2;
import com.yc.module.player.R;
import com.yc.module.player.frame.ChildVideoPlayer;
import com.yc.module.player.frame.PlayerInstance;
import com.youku.oneplayer.view.BasePresenter;
import com.youku.oneplayer.view.BaseView;
import com.youku.oneplayer.view.LazyInflatedView;
import com.youku.oneplayer.view.ViewPlaceholder;

/**
 * 手势控制视图
 * 滑动，双击
 * <p>
 * 监听者:
 * {@link GesturePlugin}
 */
public class GestureView extends LazyInflatedView implements View.OnClickListener, View.OnTouchListener, BaseView {
    private View lockIconView;
    private double pinchStartDistance;
    private GesturePlugin controller;
    private GestureDetector mGestureDetector;
    /**
     * -1 means no swipe mode chosen yet; reset by each detector onDown.
     */
    private int mMode;
    /**
     * Set on ACTION_DOWN and cleared when the second of two fingers lifts; while set, events reach
     * the detector and keep rescheduling the scroll end.
     */
    private boolean gestureActive;
    private Runnable scrollEndTask = new Runnable() {
        @Override
        public void run() {
            GestureView.this.endScrollIfActive();
        }
    };

    @Override
    public void setPresenter(BasePresenter basePresenter) {
        setController((GesturePlugin) basePresenter);
    }

    public GestureView(Activity context, ILMLayerManager<ViewGroup> layerManager, String layerName) {
        this(context, layerManager, layerName, null);
    }

    public GestureView(Context context, ILMLayerManager<ViewGroup> layerManager, String layerName, ViewPlaceholder viewPlaceholder) {
        super(context, layerManager, layerName, R.layout.child_player_gesture_view, viewPlaceholder);
    }

    public void setController(GesturePlugin gesturePlugin) {
        this.controller = gesturePlugin;
    }

    @Override
    protected void onInflate(View view) {
        // The detector and listeners exist only after inflation; a null view leaves them unset.
        if (view == null) return;
        mGestureDetector = new GestureDetector(getContext(), new GestureListener());
        view.setOnTouchListener(this);
        lockIconView = view.findViewById(R.id.lock_icon);
        lockIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.onLockClick();
                setLockIconVisible(false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        controller.onTouchRelease();
    }

    @Override
    public void hide() {
        super.hide();
        if (getInflatedView() != null)
            getInflatedView().removeCallbacks(scrollEndTask);
    }

    /**
     * Removing before posting keeps at most one pending end task, so the scroll ends 1000 ms after
     * the last event.
     */
    private void scheduleScrollEnd() {
        if (getInflatedView() != null) {
            getInflatedView().removeCallbacks(scrollEndTask);
            getInflatedView().postDelayed(scrollEndTask, 1000);
        }
    }

    private void endScrollIfActive() {
        if (gestureActive) {
            if (mMode != -1) {
                controller.onScrollEnd(mMode);
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        controller.onTouch(v, event);
        // 3点以上不处理
        final int pointerCnt = event.getPointerCount();
        // Checked before lift handling, so with three or more pointers neither the end task nor
        // onScrollEnd is touched, though the controller already saw the event.
        if (pointerCnt >= 3) {
            return false;
        }

        // 手势进行中，除抬起外的事件都会延迟1秒结束滑动
        if (gestureActive && event.getAction() != MotionEvent.ACTION_UP) {
            // getAction keeps pointer-index bits, so pointer-down and pointer-up events also
            // reschedule here; only a plain ACTION_UP does not.
            scheduleScrollEnd();
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            gestureActive = true;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // Lifting the last finger cancels the delayed end and ends the scroll at once if a
            // mode was chosen.
            if (getInflatedView() != null)
                getInflatedView().removeCallbacks(scrollEndTask);
            if (mMode != -1) {
                controller.onScrollEnd(mMode);
            }
        }

        // 开始 pinch
        // 第2指
        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_DOWN
                && 2 == pointerCnt) {
            // The count includes the finger going down, so 2 means the second finger just landed;
            // the event is consumed without reaching the detector.
            pinchStartDistance = pointerDistance(event);
            return true;
        }

        // 第2指 up
        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_UP
                && 2 == pointerCnt) {
            // For pointer-up the count still includes the lifting finger, so 2 means going back to
            // one; the scale counts as enlarging when the fingers ended farther apart than they
            // began.
            gestureActive = false;
            controller.onScaleEnd(pointerDistance(event) > pinchStartDistance);
            return true;
        }

        // pinch move
        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_MOVE
                && 2 == pointerCnt) {
            // Two-finger moves are consumed so the detector does not read them as a swipe.
            return true;
        }

        // swipe / seek ...
        if (!gestureActive) return false;

        // The detector only sees events while a gesture is active.
        return mGestureDetector.onTouchEvent(event);
    }

    private double pointerDistance(MotionEvent event) {
        // Reads pointers 0 and 1, so callers need at least two pointers; offsets of 30 and 40 give
        // a distance of 50.
        float x = Math.abs(event.getX(0) - event.getX(1));
        float y = Math.abs(event.getY(0) - event.getY(1));
        return Math.sqrt(x * x + y * y);
    }

    public void setLockIconVisible(boolean visible) {
        if (lockIconView != null)
            lockIconView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public class GestureListener extends GestureDetector.SimpleOnGestureListener {

        private GestureListener() {
        }

        @Override
        public boolean onDown(MotionEvent event) {
            mMode = -1;
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            Logger2.debug("ChildGestureView", "GestureListener.onDoubleTap");
            // A true result from the controller consumes the double tap; otherwise the default
            // false is returned.
            if (controller.onDoubleTap()) return true;
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            //判断滑动模式
            if (mMode == -1) {  // 每有新的 gesture 开始，模式都是 -1
                // The mode is fixed by the first scroll of a gesture: distanceX 12.7 with
                // distanceY 3 picks mode 1, and equal distances count as vertical.
                if (Math.abs(distanceX) > Math.abs(distanceY)) {
                    mMode = 1;
                    controller.onScrollStart(mMode);
                } else {
                    // Vertical swipes are split at half the inflated view's width, using the x
                    // where the gesture began.
                    if (e1.getX() > getInflatedView().getWidth() / 2) {
                        mMode = 3;
                        controller.onScrollStart(mMode);
                    } else {
                        mMode = 2;
                        controller.onScrollStart(mMode);
                    }
                }
            }
            // Only the axis of the chosen mode is reported, truncated to int, so 12.7 becomes 12.
            int distance = (int) (mMode == 1 ? distanceX : distanceY);
            controller.onScroll(mMode, distance);
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            Logger2.debug("ChildGestureView", "GestureListener.onSingleTapUp()");
            return super.onSingleTapUp(e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            Logger2.debug("ChildGestureView", "GestureListener.onSingleTapConfirmed()");
            // Rapid repeat taps are skipped; the click reaches the player instance only when it is
            // a ChildVideoPlayer.
            if (!DeviceUtil.isFastClick()) {
                PlayerInstance playerInstance = controller.getPlayerInstance();
                if (playerInstance instanceof ChildVideoPlayer) {
                    ((ChildVideoPlayer) playerInstance).onPlayerViewClick();
                }
            }
            return super.onSingleTapConfirmed(e);
        }
    }
}
