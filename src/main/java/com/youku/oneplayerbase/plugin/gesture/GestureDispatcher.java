/*
 * Feeds each touch event to a GestureDetector and, while scaling is on, to a ScaleGestureDetector,
 * and both detectors report to one GestureListener. The listener turns two-finger drags and pinch
 * steps into calls to dispatchScale, which is empty here, so those gestures take effect only where
 * it is overridden. The scale and scroll switches are static fields, so setting them on any
 * dispatcher changes them for every instance, and the static nested listener reads them without
 * holding a dispatcher.
 */
package com.youku.oneplayerbase.plugin.gesture;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.draralor.utils.LogUtils2;

/**
 * 手势分发类
 */
public class GestureDispatcher {

    /**
     * The same listener object serves both detectors, so its scale callbacks and its tap and
     * scroll callbacks share its state.
     */
    public GestureDispatcher(Context context, GestureListener gestureListener) {
        scaleDetector = new ScaleGestureDetector(context, gestureListener);
        gestureDetector = new GestureDetector(context, gestureListener);
    }

    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    /**
     * Static, so it is shared by all dispatchers and read by the listener through the static
     * getters below.
     */
    private static boolean scaleEnabled;

    public static boolean scrollEnabled;

    public void setScaleEnabled(boolean enabled){
        scaleEnabled = enabled;
    }

    public void setScrollEnabled(boolean enabled){
        scrollEnabled = enabled;
    }

    private static boolean isScaleEnabled(){
        return scaleEnabled;
    }
    private static boolean canScroll(){
        return  scrollEnabled;
    }

    /**
     * 始终消费事件
     */
    public boolean onTouchEvent(MotionEvent event) {
        // Only the scale detector is gated: if scaling is switched off mid-pinch it stops seeing
        // the rest of the stream, while the gesture detector still gets every event.
        if (isScaleEnabled()){
            scaleDetector.onTouchEvent(event);
        }
        gestureDetector.onTouchEvent(event);
        // Returning true whatever the detectors report keeps the rest of a gesture coming to this
        // view after its ACTION_DOWN.
        return true;
    }

    public static class GestureListener extends android.view.GestureDetector.SimpleOnGestureListener
            implements GestureDetector.OnDoubleTapListener, ScaleGestureDetector.OnScaleGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }


        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return true;
        }

        /**
         * Drops steps where neither axis moved more than 10 pixels, so (6, -8) is ignored but (12,
         * 3) passes. GestureDetector reports distance as the previous position minus the current
         * one, so the negation passes the real movement: a 15-pixel drag to the right arrives as
         * -15 and is dispatched as 15, with what 0 and scale 1.
         */
        public void handleDoubleFingerScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (!canScroll()){
                return;
            }
            if ((float) Math.abs(distanceX) <= 10 && (float) Math.abs(distanceY) <= 10) {
                return;
            }

            if (LogUtils2.DEBUG) {
                StringBuilder s = new StringBuilder();
                s.append("onDoubleFingerScroll: ");
                s.append("distanceX : ").append(distanceX).append(" , ");
                s.append("distanceY : ").append(distanceY);
                LogUtils2.d("GestureDetector", s.toString());
            }
            dispatchScale(0, 1, (double) (-distanceX), (double) (-distanceY));
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // The pointer count of the latest event decides: two fingers count as a two-finger
            // drag and are marked handled, and any other count falls back to the default handling.
            if (e2.getPointerCount() == 2) {
                handleDoubleFingerScroll(e1, e2, distanceX, distanceY);
                return true;
            } else {
                return super.onScroll(e1, e2, distanceX, distanceY);
            }
        }


        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
        }

        //OnDoubleTapEvent,OnDoubleTapListener
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onDoubleTap(MotionEvent event) {
            return true;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent event) {
            return false;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return true;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        /**
         * Returning true, even for a skipped step, tells the detector the event was handled, so
         * the next factor is measured from this event and changes within 1% are dropped, not added
         * up. A factor below 1 is dispatched with what 2 and one above 1 with what 1, so 0.9 gives
         * 2 and 1.2 gives 1, together with the focus point.
         */
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // The switch can change during a pinch, so it is checked again here.
            if (!isScaleEnabled()){
                return true;
            }
            float scaleFactor = detector.getScaleFactor();
            if (LogUtils2.DEBUG) {
                StringBuilder s = new StringBuilder();
                s.append("scaleFactor: ");
                s.append("scaleFactor : ").append(scaleFactor);
                LogUtils2.d("GestureDetector", s.toString());
            }

            if (Math.abs(scaleFactor - 1) <= 0.01f) {
                return true;
            }
            dispatchScale(scaleFactor < 1 ? 2 : 1, scaleFactor, detector.getFocusX(), detector.getFocusY());
            return true;
        }

        /**
         * Returning true lets the detector go on to call onScale and onScaleEnd for this gesture.
         */
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {

        }

        /**
         * Receives both results: two-finger scroll steps with what 0, and pinch steps with what 1
         * or 2.
         */
        public void dispatchScale(int what, double scaleFactor, double focusX, double focusY) {

        }
    }
}
