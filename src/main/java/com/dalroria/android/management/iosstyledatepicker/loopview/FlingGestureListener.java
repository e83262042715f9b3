package com.dalroria.android.management.iosstyledatepicker.loopview;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Hands the vertical speed of a fling to the wheel; the fling is always consumed.
 */
final class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {
    private final LoopView loopView;

    FlingGestureListener(LoopView loopView) {
        this.loopView = loopView;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        loopView.smoothScrollBy(velocityY);
        return true;
    }
}
