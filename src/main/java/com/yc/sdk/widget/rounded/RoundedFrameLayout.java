/*
 * FrameLayout that clips its children to rounded corners or a circle and can stroke a border
 * around them. It passes all geometry and masking to a RoundedDelegate, set up from XML attributes
 * or the radius setters.
 */
package com.yc.sdk.widget.rounded;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

public class RoundedFrameLayout extends FrameLayout {

    private RoundedDelegate mRoundedDelegate;

    public RoundedFrameLayout(@NonNull Context context) {
        super(context);
        init(null);
    }

    public RoundedFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public RoundedFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * Every constructor runs this before any setter can be called, so the delegate is never null
     * afterward.
     */
    private void init(AttributeSet attrs) {
        mRoundedDelegate = new RoundedDelegate(this);
        mRoundedDelegate.initAttrs(attrs);
    }

    /**
     * Corner setters change geometry and invalidate this view, so they are marked for the UI
     * thread.
     */
    @UiThread
    public void setRadius(float radius) {
        mRoundedDelegate.setRadius(radius);
    }

    /**
     * set the top left radius
     * @param radius
     */
    @UiThread
    public void setTopLeftRadius(float radius) {
        mRoundedDelegate.setTopLeftRadius(radius);
    }

    /**
     * set the top right radius
     * @param radius
     */
    @UiThread
    public void setTopRightRadius(float radius) {
        mRoundedDelegate.setTopRightRadius(radius);
    }

    /**
     * set the bottom left radius
     * @param radius
     */
    @UiThread
    public void setBottomLeftRadius(float radius) {
        mRoundedDelegate.setBottomLeftRadius(radius);
    }

    /**
     * set the bottom right radius
     * @param radius
     */
    @UiThread
    public void setBottomRightRadius(float radius) {
        mRoundedDelegate.setBottomRightRadius(radius);
    }

    /**
     * set radius
     * @param topLeftRadius
     * @param topRightRadius
     * @param bottomLeftRadius
     * @param bottomRightRadius
     */
    @UiThread
    public void setRadius(float topLeftRadius, float topRightRadius, float bottomLeftRadius, float bottomRightRadius) {
        mRoundedDelegate.setRadius(topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The delegate updates after the superclass so its mask rect and paths match the new size.
        mRoundedDelegate.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Masking in dispatchDraw rather than draw means only the children are clipped, while the
     * background drawn earlier is left alone.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // When there is no rounding or the size is zero, the children draw directly without the
        // cost of an extra layer.
        if (mRoundedDelegate.beginMask(canvas)) {
            super.dispatchDraw(canvas);
            mRoundedDelegate.endMask(canvas);
        } else {
            super.dispatchDraw(canvas);
        }
    }
}
