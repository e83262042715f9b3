/*
 * Feeds fling gestures to LoopView: only the vertical velocity is passed to scrollBy, and
 * returning true marks the fling as consumed.
 */
package com.yc.buss.kidshome.dialog.iosstyledatepicker.loopview;

import android.view.GestureDetector;
import android.view.MotionEvent;

public final class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {
    final LoopView loopView;

    FlingGestureListener(LoopView loopview) {
        loopView = loopview;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        loopView.scrollBy(velocityY);
        return true;
    }
}
