/*
 * Wraps popup content in a frame that, once a cancel listener is set, reports a cancel for a tap
 * outside its first child or a back key pressed and released. Touches go through a gesture
 * detector: onDown decides whether the press lies outside the child, and onSingleTapUp acts on
 * that. Keys go to the children first, and back keys they leave unhandled are tracked from down to
 * up. Until a listener is set, touches are ignored and keys pass straight through.
 */
package com.yunos.tvhelper.ui.app.popup;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.ViewUtil;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Preconditions;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.TemplateLoader;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Logger2;

public class PopupWrapperView
        extends FrameLayout {
    private GestureDetector mGestureDetector;

    private PopupDef.IPopupCancelEvtListener mCancelEventListener;
    private TemplateLoader.KeyTracking mKeyTracking = new TemplateLoader.KeyTracking();

    private String tag() {
        return Logger2.tagOf(this);
    }

    public PopupWrapperView(Context context) {
        super(context);
        constructor();
    }

    public PopupWrapperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        constructor();
    }

    public PopupWrapperView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        constructor();
    }


    private void constructor() {
        mGestureDetector = new GestureDetector(getContext(), mGestureListener);
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // Without a listener the wrapper consumes no touches.
        if (mCancelEventListener == null) {
            return false;
        }

        return mGestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
        if (mCancelEventListener == null) {
            return super.dispatchKeyEvent(event);
        }

        // children get the event first unless a back key press is already being tracked
        boolean hit = mKeyTracking.isTracking(event);
        hit = !hit && super.dispatchKeyEvent(event);
        if (hit) {
            return true;
        }

        hit = TemplateLoader.isBackKey(event);
        // Any other key the children did not handle is returned unconsumed.
        if (!hit) {
            return false;
        }

        // A back key down starts tracking only from the reset state, and only the up of the
        // tracked key cancels; every other back event is still consumed.
        if (TemplateLoader.isDownAction(event) && mKeyTracking.isReset()) {
            mKeyTracking.startTracking(event);
        } else if (TemplateLoader.isUpAction(event) && mKeyTracking.isTracking(event)) {
            mKeyTracking.reset();
            notifyCancelEvent("BackKey");
        }

        return true;
    }

    public void setCancelEventListener(PopupDef.IPopupCancelEvtListener listener) {
        // The listener must be non-null and can be set only once per view.
        Preconditions.check(listener != null);
        Preconditions.checkWithMsg("duplicated called", mCancelEventListener == null);
        mCancelEventListener = listener;
    }

    private void notifyCancelEvent(String msg) {
        Logger2.i(this.tag(), "hit, cancel event: " + msg);
        Preconditions.check(mCancelEventListener != null);
        mCancelEventListener.onPopupCancelEvt();
    }

    private GestureDetector.OnGestureListener mGestureListener = new GestureDetector.OnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            // The first child counts as the popup's body, so the view needs at least one child
            // here.
            View view = PopupWrapperView.this.getChildAt(0);

            mTempRect.set(0, 0, view.getWidth(), view.getHeight());
            // The child's bounds are mapped into this view's coordinates before the touch point,
            // rounded to whole pixels, is tested against them.
            mOutsideTap = !ViewUtil.mapRectToAncestor(mTempRect, view, PopupWrapperView.this)
                    .contains(Math.round(e.getX()), Math.round(e.getY()));

            // Returning true keeps the detector following the gesture, so the tap can be seen.
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {}

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Uses the outside flag set by the matching onDown.
            if (mOutsideTap) {
                notifyCancelEvent("ClickOutside");
            }

            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {}

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }

        // The flag is set on each press and read when the tap completes; the rect is reused so no
        // new one is made per touch.
        private boolean mOutsideTap;
        private Rect mTempRect = new Rect();
    };
}
