/*
 * Paints a filled circle that empties over a set time, as a countdown. startAnim resets angle,
 * makes the view visible and runs a linear 0 to 360 integer animator. Every update stores the
 * value in angle and invalidates, and onDraw then paints only the part of the circle not yet used.
 * When the animator ends, including after stopAnim cancels it, the view hides itself and then
 * forwards the end to the caller's listener.
 */
package com.yc.module.dub.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

/**
 * 扇形倒计时进度控件
 */
public class SectorProgressView extends View {
    private RectF rectf;
    private Paint paint;
    private ValueAnimator moveAnimator;
    /**
     * Degrees already used up, from 0 to 360; set by the update listener and read in onDraw.
     */
    private int angle;

    public SectorProgressView(Context context) {
        super(context);
        init();
    }

    public SectorProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SectorProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    public void init() {
        rectf = new RectF();

        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#ff26C1FC"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The bounds are filled in from the first drawn size only, so a later resize keeps the
        // first rect.
        if (rectf.isEmpty()) {
            rectf.set(0, 0, getWidth(), getHeight());
        }
        // Sweeps counterclockwise from 12 o'clock by 360 minus angle: angle 0 draws a full disc,
        // 90 leaves three quarters, and 360 leaves nothing.
        canvas.drawArc(rectf, -90, -(360 - angle), true, paint);
    }

    /**
     * A cancelled ValueAnimator still calls onAnimationEnd, so stopping also hides the view and
     * notifies the caller's listener.
     */
    public void stopAnim() {
        if (moveAnimator != null && moveAnimator.isRunning()) {
            moveAnimator.cancel();
        }
    }

    public void startAnim(long duration, AnimatorListenerAdapter listener) {
        // Reset before the view is shown, so the first frame is a full disc rather than the
        // previous run's final angle.
        angle = 0;
        setVisibility(VISIBLE);
        moveAnimator = ValueAnimator.ofInt(0, 360);
        moveAnimator.setDuration(duration);
        moveAnimator.setRepeatCount(0);
        moveAnimator.setInterpolator(new LinearInterpolator());
        moveAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                setVisibility(GONE);
                if (listener != null) {
                    listener.onAnimationEnd(animation);
                }

            }
        });

        moveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                angle = (int) animation.getAnimatedValue();
                invalidate();
            }
        });
        moveAnimator.start();
    }
}
