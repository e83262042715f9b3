/*
 * Makes the platform SeekBar work upright. It swaps width and height for sizing and measuring,
 * rotates the canvas a quarter turn before the stock drawing, and turns the touch height into
 * progress itself. Because the stock layout works on swapped sizes, every progress change runs the
 * size step again so that the thumb is placed anew.
 */
package com.dalroria.android.playback.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A SeekBar standing upright: the bottom is 0 and the top is the maximum. It is drawn rotated
 * and turns the touch's height into progress.
 */
public class VerticalSeekBar extends SeekBar {

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Hands the superclass the sizes swapped, so its horizontal track layout spans the view's
        // height.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        // The superclass measured with swapped specs, so its result is swapped back: a bar
        // measured 200 wide by 40 high becomes 40 wide by 200 high.
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Rotating by -90 degrees makes the track run from bottom to top, and the shift by the
        // height brings the rotated drawing back inside the view.
        canvas.rotate(-90);
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // the drawing follows the width/height swap, so redraw the thumb at its new place
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // This is the usable track length. With no room left, the touch is consumed and
                // the progress stays as it is.
                int height = getHeight() - getPaddingTop() - getPaddingBottom();
                if (height <= 0) {
                    return true;
                }
                float fromBottom = getHeight() - getPaddingBottom() - event.getY();
                // With max 100, no padding and a height of 200, a touch at y = 150 is 50 above the
                // bottom and gives round(100 * 50 / 200) = 25. Touches past either end are clamped
                // to 0 or to max.
                int progress = Math.round(getMax() * fromBottom / height);
                progress = Math.max(0, Math.min(getMax(), progress));
                setProgress(progress);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    setPressed(false);
                } else {
                    setPressed(true);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                break;
        }
        return true;
    }
}
