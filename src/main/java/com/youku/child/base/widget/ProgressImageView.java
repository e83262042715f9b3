/*
 * Draws the image first, then an optional gray ring and a blue arc over it. setImageResource with
 * flags chooses which of the two are drawn, and setProgress sets how long the arc is. Both call
 * invalidate so that onDraw repaints with the new state.
 */
package com.youku.child.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An icon that can carry a progress ring: the track is drawn around the image when asked, and
 * an arc over it shows the progress (0 to 100).
 */
public class ProgressImageView extends ImageView {

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private boolean mShowProgress;
    private boolean mShowTrack;
    private int mProgress;

    public ProgressImageView(Context context) {
        this(context, null);
    }

    public ProgressImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The stroke is 2 density-independent pixels, so 6 pixels on a density of 3. Track and arc
        // share it so they line up.
        float stroke = 2 * getResources().getDisplayMetrics().density;
        mTrackPaint.setStyle(Paint.Style.STROKE);
        mTrackPaint.setStrokeWidth(stroke);
        mTrackPaint.setColor(Color.LTGRAY);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(stroke);
        mProgressPaint.setColor(Color.rgb(0x2E, 0x9B, 0xF0));
    }

    public void setImageResource(int resId, boolean showProgress, boolean showTrack) {
        mShowProgress = showProgress;
        mShowTrack = showTrack;
        setImageResource(resId);
        invalidate();
    }

    public void setProgress(int progress) {
        // Clamped to 0..100, so -5 becomes 0 and 150 becomes 100.
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mShowProgress && !mShowTrack) {
            return;
        }
        // Inset by half the stroke so the ring is not clipped at the view's edges. With a 6 pixel
        // stroke on a 100 by 100 view, the oval spans 3 to 97.
        float inset = mTrackPaint.getStrokeWidth() / 2;
        mRect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        if (mShowTrack) {
            canvas.drawOval(mRect, mTrackPaint);
        }
        if (mShowProgress) {
            // Starts at -90 degrees, which is the top. Progress 25 sweeps 360f * 25 / 100 = 90
            // degrees, a quarter ring.
            canvas.drawArc(mRect, -90, 360f * mProgress / 100, false, mProgressPaint);
        }
    }
}
