/*
 * Wraps an inner drawable, forwarding state, bounds, alpha and color filter to it, and draws it
 * through a RoundedDelegate that has no host view. The mask paths follow the bounds given to this
 * drawable.
 */
package com.yc.sdk.widget.rounded;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class RoundedDrawable extends Drawable {

    private Drawable mDrawable;
    /**
     * With no view, the delegate gets its size only from onBoundsChange.
     */
    private RoundedDelegate mRoundedDelegate = new RoundedDelegate(null);

    @Override
    public boolean isStateful() {
        return (mDrawable == null) ? super.isStateful() : mDrawable.isStateful();
    }

    @Override
    protected boolean onStateChange(int[] state) {
        // Returns true only when the inner drawable reports a visible change, and false when there
        // is none.
        return (mDrawable != null) ? mDrawable.setState(state) : false;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        if (mDrawable != null) {
            mDrawable.setBounds(bounds);
        }

        // Passing 0,0 as the old size makes the delegate rebuild on every non-empty bounds change.
        mRoundedDelegate.onSizeChanged(bounds.width(), bounds.height(), 0, 0);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // endMask restores the canvas, so it runs only when beginMask saved a layer.
        boolean masked = mRoundedDelegate.beginMask(canvas);

        if (this.mDrawable != null) {
            this.mDrawable.draw(canvas);
        }

        if (masked) {
            mRoundedDelegate.endMask(canvas);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        if (this.mDrawable != null)
            this.mDrawable.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        if (this.mDrawable != null)
            this.mDrawable.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    @Nullable
    @Override
    public ColorFilter getColorFilter() {
        // Falls back to the base Drawable when there is no inner drawable, as clearColorFilter
        // does below.
        return (mDrawable == null) ? super.getColorFilter() : mDrawable.getColorFilter();
    }

    @Override
    public void clearColorFilter() {
        if (mDrawable != null) {
            mDrawable.clearColorFilter();
        } else {
            super.clearColorFilter();
        }
    }
}
