/*
 * Drag detector that a host view feeds its intercept and touch events to, reporting drag start,
 * offsets and end through a Callback. A down inside the draggable area records the pointer and raw
 * screen position and arms the detector. Once the finger moves at least the system touch slop on
 * either axis, intercept returns true so the host takes over the gesture. Moves then report the
 * total offset from the down point. Up or cancel of the tracked pointer resets the state and ends
 * the drag.
 */
package com.youku.phone.pandora.ex.debugwindow;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class MovableTouchHelper {

    /**
     * System touch slop in pixels, scaled for the screen density of the given context.
     */
    private int mTouchSlop;

    public MovableTouchHelper(Context context) {
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private final static int STATE_IDLE = 0;
    private final static int STATE_PREPARE_DRAG = 1;
    private final static int STATE_DRAGGING = 2;
    /**
     * Moves from idle to prepare-drag on an accepted down, then to dragging once the slop is
     * crossed. resetState is the only way back to idle.
     */
    private int mState = STATE_IDLE;

    private Callback callback = null;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Id of the pointer that armed the drag. Events from any other pointer are ignored while it is
     * set.
     */
    private int activePointerId = MotionEvent.INVALID_POINTER_ID;

    /**
     * This returns true only from the move branch, on the event where the slop is first crossed;
     * that hands the rest of the gesture to the host's onTouchEvent.
     */
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN: {
                return handleInterceptDown(ev);
            }
            case MotionEvent.ACTION_MOVE: {
                return handleInterceptMove(ev);
            }

            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP: {
                return handleInterceptUp(ev);
            }

            case MotionEvent.ACTION_CANCEL: {
                return handleInterceptCancel(ev);
            }
        }
        return false;

    }


    // 始终返回 false，不消费触摸事件
    public boolean onTouchEvent(MotionEvent ev) {
        // Whatever the handlers do, this method returns false.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                return false;
            }
            case MotionEvent.ACTION_MOVE: {
                handleTouchMove(ev);
                return false;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP: {
                handleTouchUp(ev);
                return false;
            }
            case MotionEvent.ACTION_CANCEL: {
                handleTouchCancel(ev);
                return false;
            }
        }
        return false;
    }

    private boolean handleInterceptDown(MotionEvent ev) {
        // A second finger going down while a drag is armed or running is ignored, so the first
        // pointer stays in control.
        if (mState != STATE_IDLE) {
            return false;
        }
        // With no callback set, the area check is skipped and any down arms the drag.
        if (this.callback != null) {
            if (!callback.isInDragableArea((int) ev.getX(), (int) ev.getY())) {
                return false;
            }
        }
        // Raw coordinates are used so offsets stay in screen space even while the host view itself
        // is being moved.
        int pointerIndex = ev.getActionIndex();
        activePointerId = ev.getPointerId(pointerIndex);
        downRawX = ev.getRawX();
        downRawY = ev.getRawY();
        mState = STATE_PREPARE_DRAG;

        if (this.callback != null) {
            callback.onMoveStart();
        }
        // Returns false so the down still reaches the children; interception waits for movement.
        return false;
    }

    /**
     * -1 means no down is recorded, and resetState restores these values.
     */
    private float downRawX = -1;
    private float downRawY = -1;


    private boolean handleInterceptUp(MotionEvent ev) {
        if (!isActivePointer(ev)) {
            return false;
        }
        resetState();
        return false;
    }


    private boolean handleInterceptMove(MotionEvent ev) {

        return handleDrag(ev);
    }

    private boolean handleDrag(MotionEvent ev) {
        if (!isActivePointer(ev)) {
            return false;
        }

        if (mState != STATE_PREPARE_DRAG) {
            return false;
        }


        float deltaX = ev.getRawX() - downRawX;
        float deltaY = ev.getRawY() - downRawY;

        // Example: with a slop of 8 px, a move of 5 px right and 9 px down crosses the threshold
        // on y and reports moveBy(5, 9). The int cast truncates toward zero, so -3.7 becomes -3.
        if (Math.abs(deltaX) >= mTouchSlop || Math.abs(deltaY) >= mTouchSlop) {
            mState = STATE_DRAGGING;

            if (this.callback != null) {
                // The offset is measured from the down point, not from the previous move, so the
                // callback must apply it to the start position rather than add it up.
                callback.moveBy((int) deltaX, (int) deltaY);
            }

            return true;
        }

        return false;
    }

    private boolean handleInterceptCancel(MotionEvent ev) {
        if (!isActivePointer(ev)) {
            return false;
        }
        resetState();
        return false;
    }


    private boolean handleTouchMove(MotionEvent ev) {

        // Covers the case where the host receives moves directly without interception: the first
        // slop crossing can also happen here.
        if (mState == STATE_PREPARE_DRAG) {
            return handleDrag(ev);
        } else if (mState == STATE_DRAGGING) {
            if (!isActivePointer(ev)) {
                return false;
            }

            // Once dragging, every move is reported with no slop check, again as the total offset
            // from the down point.
            float deltaX = ev.getRawX() - downRawX;
            float deltaY = ev.getRawY() - downRawY;


            if (this.callback != null) {
                callback.moveBy((int) deltaX, (int) deltaY);
            }
            return true;


        }
        return false;
    }

    private boolean handleTouchUp(MotionEvent ev) {
        if (!isActivePointer(ev)) {
            return false;
        }
        resetState();
        return false;
    }


    private boolean handleTouchCancel(MotionEvent ev) {
        if (!isActivePointer(ev)) {
            return false;
        }
        resetState();
        return false;
    }


    /**
     * For move events the action index is 0, so this compares the first pointer in the event
     * against the tracked id.
     */
    private boolean isActivePointer(MotionEvent event) {
        return activePointerId == event.getPointerId(event.getActionIndex());
    }


    /**
     * Every up or cancel of the tracked pointer ends here, so onMoveEnd fires even when the slop
     * was never crossed, which pairs it with the earlier onMoveStart.
     */
    private void resetState() {
        mState = STATE_IDLE;
        activePointerId = MotionEvent.INVALID_POINTER_ID;
        downRawX = -1;
        downRawY = -1;

        if (this.callback != null) {
            callback.onMoveEnd();
        }
    }

    /**
     * Implemented by the host to decide where a drag may begin and to move itself.
     */
    public interface Callback {

        /**
         * Receives coordinates relative to the host view, not raw screen coordinates.
         */
        boolean isInDragableArea(int x, int y);

        void onMoveStart();

        void onMoveEnd();

        /**
         * dx and dy are total offsets from the down position in screen pixels.
         */
        void moveBy(int dx, int dy);
    }
}
