/*
 * Clips inherited drawing to a circle on every draw, reusing one Path field instead of allocating
 * per frame.
 */
package com.youku.resource.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

/**
 * A YKImageView clipped to the largest circle that fits its bounds (used for avatars).
 */
public class YKCircleImageView extends YKImageView {
    private final Path mClipPath = new Path();

    public YKCircleImageView(Context context) {
        super(context);
    }

    public YKCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YKCircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mClipPath.reset();
        // The radius is half the shorter side, so a 200x100 view gets a radius-50 circle at (100,
        // 50).
        mClipPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // Saving first lets restore drop the clip afterwards.
        canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
