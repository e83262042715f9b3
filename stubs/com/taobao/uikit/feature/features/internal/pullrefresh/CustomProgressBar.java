// Stand-in for the UIKit widget library (outside code, not served by any registry).
package com.taobao.uikit.feature.features.internal.pullrefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.LinearInterpolator;

/** The pull-to-refresh ring: fills as the list is pulled, spins while loading. */
public class CustomProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int pullDistance = 1;
    private int pulled;
    private float rotation;
    private ValueAnimator spinner;

    public CustomProgressBar(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.GRAY);
    }

    public void setPullDownDistance(int distance) {
        pullDistance = Math.max(1, distance);
    }

    public void updatePullProgress(int pulled) {
        this.pulled = pulled;
        invalidate();
    }

    public void startLoadingAnimation() {
        stopLoadingAnimation();
        pulled = pullDistance;
        spinner = ValueAnimator.ofFloat(0f, 360f);
        spinner.setDuration(800);
        spinner.setRepeatCount(ValueAnimator.INFINITE);
        spinner.setInterpolator(new LinearInterpolator());
        spinner.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                rotation = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        spinner.start();
    }

    public void stopLoadingAnimation() {
        if (spinner != null) {
            spinner.cancel();
            spinner = null;
        }
        rotation = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float pad = paint.getStrokeWidth();
        oval.set(pad, pad, getWidth() - pad, getHeight() - pad);
        float sweep = spinner != null ? 270f : 360f * Math.min(1f, pulled / (float) pullDistance);
        canvas.drawArc(oval, rotation - 90, sweep, false, paint);
    }
}
