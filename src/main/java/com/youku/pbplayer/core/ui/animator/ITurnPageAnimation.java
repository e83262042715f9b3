/*
 * Contract for a page-turn animation a host view delegates to: the view forwards its size, draw,
 * touch, scroll and detach callbacks, supplies page bitmaps and a listener, and requests turns on
 * the UI thread.
 */
package com.youku.pbplayer.core.ui.animator;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;

import androidx.annotation.UiThread;

import com.youku.pbplayer.core.listener.TurnPageListener;

public interface ITurnPageAnimation {
    @UiThread
    void playTurnNextAnimation(boolean autoturn);
    @UiThread
    void playTurnPreviousAnimation(boolean autoturn);
    void onSizeChanged(int w, int h, int oldw, int oldh);
    boolean onDraw(Canvas canvas);
    boolean onTouchEvent(MotionEvent event);
    void computeScroll();
    void onDetachedFromWindow();
    void setBitmaps(Bitmap[] bitmaps);
    void setListener(TurnPageListener listener);
    void setNoNextPage(boolean disabled);
    void setNoPreviousPage(boolean disabled);
}
