/*
 * Draws a wavy line across the vertical middle of the view and scrolls it to the right while the
 * animator runs. Each animator update sets the horizontal shift and forces a redraw. onDraw builds
 * one wavelength, a screen width long with a crest then a trough, at the shift and another copy
 * one width to the left, so together they cover the view for every shift from 0 to the width.
 */
package com.yc.module.dub.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

import com.yc.foundation.util.ScreenUtils;

/**
 * 波浪View
 */

public class WaveView extends View {

    /**
     * Pixel distance of each curve's control point from the centre line; a quadratic curve peaks
     * at half this, 15 px.
     */
    private int offset = 30;
    /**
     * Current horizontal shift in pixels, from 0 up to the screen width.
     */
    private int moveDistance = 0;
    /**
     * Read once at init and used as the wavelength, not the view's own width.
     */
    private int screenWidth;
    private Paint paint;
    private Path path;

    private ValueAnimator moveAnimator;

    public WaveView(Context context) {
        super(context);
        init();
    }

    public WaveView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WaveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        path = new Path();
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(ScreenUtils.dip2px(3.0F));
        paint.setColor(Color.parseColor("#3AA2FF"));
        screenWidth = ScreenUtils.getScreenWidth(getContext());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        path.reset();
        int middleY = getHeight() / 2;
        int itemWidth = screenWidth;
        path.moveTo(moveDistance, middleY);
        // Example with width 1080 and shift 270: the crest curve runs from x=270 via control x=540
        // to 810, and the trough continues from 810 via control 1080 to 1350.
        path.quadTo(itemWidth / 4 + moveDistance, middleY - offset, itemWidth / 2 + moveDistance, middleY);
        path.moveTo(itemWidth / 2 + moveDistance, middleY);
        path.quadTo(itemWidth / 4 * 3 + moveDistance, middleY + offset, moveDistance + itemWidth, middleY);
        // The copy one width to the left fills the gap from 0 up to the shift, here from -810 to
        // 270.
        path.moveTo(moveDistance - itemWidth, middleY);
        path.quadTo(itemWidth / 4 + moveDistance - itemWidth, middleY - offset, itemWidth / 2 + moveDistance - itemWidth, middleY);
        path.moveTo(itemWidth / 2 + moveDistance - itemWidth, middleY);
        path.quadTo(itemWidth / 4 * 3 + moveDistance - itemWidth, middleY + offset, moveDistance + itemWidth - itemWidth, middleY);
        canvas.drawPath(path, paint);
    }

    public void startAnim() {
        // The range equals one wavelength, so jumping back to 0 on repeat gives the same picture
        // and the scroll looks seamless.
        moveAnimator = ValueAnimator.ofInt(0, ScreenUtils.getScreenWidth(getContext()));
        moveAnimator.setDuration(2500);
        moveAnimator.setRepeatCount(ValueAnimator.INFINITE);
        moveAnimator.setInterpolator(new LinearInterpolator());
        moveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveDistance = (int) animation.getAnimatedValue();
                invalidate();
            }
        });
        moveAnimator.start();
    }

    public void stopAnim() {
        // Cancelling leaves the last shift in place, so the wave stays drawn where it stopped.
        if (moveAnimator != null && moveAnimator.isRunning()) {
            moveAnimator.cancel();
        }
    }
}
