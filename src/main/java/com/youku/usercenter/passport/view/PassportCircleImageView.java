/*
 * Image view whose drawing is clipped to the largest circle centred in the view, so a square image
 * appears round.
 */
package com.youku.usercenter.passport.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The round avatar of the recommended-login page: an image view drawn inside a circle.
 */
public class PassportCircleImageView extends ImageView {

    private final Path mClip = new Path();

    public PassportCircleImageView(Context context) {
        super(context);
    }

    public PassportCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mClip.reset();
        // For example, a 200x120 view gets centre (100, 60) and radius 60; the path is rebuilt on
        // each draw so size changes are followed.
        mClip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // Saving and restoring keeps the clip confined to this view's own drawing.
        canvas.save();
        canvas.clipPath(mClip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
