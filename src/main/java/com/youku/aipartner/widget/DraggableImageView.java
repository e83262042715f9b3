/*
 * An image view drawn through its own matrix. The picture is scaled uniformly so it covers the
 * view, then startAutoScroll moves it up and down by animating the matrix's vertical translation.
 * updateBounds runs on size changes, and startAutoScroll recomputes the same scale, so the scroll
 * range follows the current drawable and view size. The animation is cancelled when the view
 * leaves its window.
 */
package com.youku.aipartner.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.animation.LinearInterpolator;

import com.taobao.uikit.extend.feature.view.TUrlImageView;

public class DraggableImageView extends TUrlImageView {

    private static final String TAG = "DraggableImageView";
    private Matrix matrix = new Matrix();
    private ValueAnimator animator;
    private float scaledHeight;
    private float maxTranslateX;     // X轴最大滑动距离
    private float maxTranslateY;     // Y轴最大滑动距离
    private float lastTouchX;        // 上一次触摸的X坐标
    private float lastTouchY;        // 上一次触摸的Y坐标
    private float scale;     // 图片缩放比例
    private float[] matrixValues = new float[9];

    public DraggableImageView(Context context) {
        super(context);
        init();
    }

    public DraggableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    private boolean isStart;

    private void init() {
        // The MATRIX scale type is what makes setImageMatrix take effect.
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBounds();
    }

    /**
     * 按视图尺寸缩放图片
     */

    private void updateBounds() {
        Drawable drawable = getDrawable();
        if (drawable == null) return;

        float imageWidth = drawable.getIntrinsicWidth();
        float imageHeight = drawable.getIntrinsicHeight();
        float viewWidth = getWidth();
        float viewHeight = getHeight();

        // The larger ratio covers both dimensions, so one axis may overflow: a 1000x3000 image in
        // a 1080x1920 view gives max(1.08, 0.64) = 1.08 and a scaled height of 3240.
        scale = Math.max(viewWidth / imageWidth, viewHeight / imageHeight);

        matrix.setScale(scale, scale);
        Log.d(TAG, "imageWidth:" + imageWidth + ",imageHeight:" + imageHeight + ",viewWidth:" + viewWidth + ",viewHeight:" + viewHeight + "，scale：" + scale);
        setImageMatrix(matrix);

        scaledHeight = imageHeight * scale;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public void startAutoScroll() {
        // Runs once per instance. isStart is not cleared on detach, so a later call does not
        // restart a cancelled animation. With no drawable set, the method returns before setting
        // isStart, so it can be retried.
        if (isStart) {
            return;
        }
        float height = getHeight();
        Drawable drawable = getDrawable();
        if (drawable == null) return;

        isStart = true;
        float imageWidth = drawable.getIntrinsicWidth();
        float imageHeight = drawable.getIntrinsicHeight();
        float viewWidth = getWidth();
        float viewHeight = getHeight();

        scale = Math.max(viewWidth / imageWidth, viewHeight / imageHeight);

        matrix.setScale(scale, scale);
        Log.d(TAG, "imageWidth:" + imageWidth + ",imageHeight:" + imageHeight + ",viewWidth:" + viewWidth + ",viewHeight:" + viewHeight + "，scale：" + scale);
        setImageMatrix(matrix);

        scaledHeight = imageHeight * scale;

        // Travels from 0 to minus the overflow. In the example above, 3240 - 1920 = 1320, so the
        // image slides up 1320px over 10 s and then back. An image no taller than the view gives
        // an end value of zero or more.
        animator = ValueAnimator.ofFloat(0, -(scaledHeight - height));
        animator.setDuration(10000);
        animator.setRepeatMode(ValueAnimator.REVERSE); // 设置重复模式为往返
        animator.setRepeatCount(ValueAnimator.INFINITE); // 设置无限重复
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // Index 5 of the matrix values is the Y translation; posting the difference sets
                // it to the animated value without touching the scale.
                matrix.getValues(matrixValues);
                float transY = value - matrixValues[5];
                matrix.postTranslate(0, transY);
                setImageMatrix(matrix);
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel(); // 停止动画
        }
    }
}
