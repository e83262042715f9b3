/*
 * Holds corner-rounding settings for a host view or drawable and turns them into two paths: a mask
 * that cuts the drawing to rounded corners or a circle, and an inset border outline. Hosts call
 * onSizeChanged so the paths match their bounds, then wrap their drawing between beginMask, which
 * saves a layer, and endMask, which composites the mask, strokes the border and restores. Setters
 * store the new radii, and invalidateSelf rebuilds the paths and asks the host to redraw. On API
 * 26 and below, the mask is the rounded shape kept with DST_IN. Above that, it is the area outside
 * the shape, erased with DST_OUT.
 */
package com.yc.sdk.widget.rounded;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.UiThread;

import com.dalroria.android.R;

public class RoundedDelegate {

    /**
     * Border color used when the borderColor attribute is absent.
     */
    private static final int DEFAULT_BORDER_COLOR = Color.parseColor("#14FFFFFF");

    /**
     * Tracks the last uniform radius only, while the four per-corner fields below are what shape
     * the paths.
     */
    private float mRadius = 0.0f;
    private float topLeftRadius = 0.0f;
    private float topRightRadius = 0.0f;
    private float bottomLeftRadius = 0.0f;
    private float bottomRightRadius = 0.0f;

    private boolean drawBorder = true;

    /**
     * maskPath is composited over the content in endMask, and borderPath is stroked with mPaint.
     */
    private Path maskPath = new Path();
    private Path borderPath = new Path();

    /**
     * Host whose size and redraw the paths follow, and it is null when built by RoundedDrawable.
     */
    private View mTargetView;
    private Drawable drawable;
    /**
     * mPaint strokes the border, and fillPaint fills the mask using the xfermode.
     */
    private Paint mPaint = new Paint();
    private Paint fillPaint = new Paint();

    private RectF mMaskRect = new RectF();

    private boolean circle = false;
    /**
     * With this set, the mask built above API 26 is the area outside the rounded shape, not the
     * shape itself.
     */
    private boolean invertMask = true;

    private PorterDuffXfermode xfermode;
    private PaintFlagsDrawFilter drawFilter;

    RoundedDelegate(View mTargetView) {
        this.mTargetView = mTargetView;
        init();
    }

    public boolean isCircle() {
        return circle;
    }

    private void init() {
        // The mode must match how updatePaths builds maskPath for the same API level: keep-inside
        // for the shape itself, erase for its complement.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {
            xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        } else {
            xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
        }

        // Applied to the canvas in endMask so the mask and border edges are anti-aliased and
        // bitmaps are filtered.
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        // Default width is 1dp, so a density of 3 gives 3 pixels.
        mPaint.setStrokeWidth(defaultBorderWidth());
        mPaint.setColor(DEFAULT_BORDER_COLOR);

        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);

    }

    /**
     * Each corner attribute defaults to cornerRadius, so cornerRadius 8dp with topLeftCornerRadius
     * 0 rounds three corners. Null attrs leave the defaults: no rounding, border on, 1dp width.
     */
    void initAttrs(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = mTargetView.getContext().obtainStyledAttributes(attrs, R.styleable.RoundedView);
            mRadius = a.getDimension(R.styleable.RoundedView_cornerRadius, 0.0f);
            topLeftRadius = a.getDimension(R.styleable.RoundedView_topLeftCornerRadius, mRadius);
            topRightRadius = a.getDimension(R.styleable.RoundedView_topRightCornerRadius, mRadius);
            bottomLeftRadius = a.getDimension(R.styleable.RoundedView_bottomLeftCornerRadius, mRadius);
            bottomRightRadius = a.getDimension(R.styleable.RoundedView_bottomRightCornerRadius, mRadius);
            circle = a.getBoolean(R.styleable.RoundedView_isCircle, false);
            drawBorder = a.getBoolean(R.styleable.RoundedView_drawBorder, true);
            float borderWidth = a.getDimension(R.styleable.RoundedView_borderWidth, mPaint.getStrokeWidth());
            int borderColor = a.getColor(R.styleable.RoundedView_borderColor, mPaint.getColor());
            a.recycle();
            mPaint.setStrokeWidth(borderWidth);
            mPaint.setColor(borderColor);
        }
    }

    private float defaultBorderWidth() {

        // Uses the system display density rather than the host's context resources.
        return (1.0f * Resources.getSystem().getDisplayMetrics().density);
    }

    public void setDrawBorder(boolean drawBorder) {
        this.drawBorder = drawBorder;
    }

    public void setBorderWidth(float width) {
        mPaint.setStrokeWidth(width);
    }

    public void setBorderColor(int color) {
        mPaint.setColor(color);
    }

    public void setCircle(boolean circle) {
        this.circle = circle;
    }

    @UiThread
    public void setRadius(float radius) {
        // Sets all four corners at once, and only rebuilds the paths and redraws when the value
        // differs from the stored uniform radius.
        if (radius != this.mRadius) {
            this.mRadius = radius;
            topLeftRadius = radius;
            topRightRadius = radius;
            bottomLeftRadius = radius;
            bottomRightRadius = radius;
            invalidateSelf();
        }
    }

    @UiThread
    public void setTopLeftRadius(float radius) {
        if (this.topLeftRadius != radius) {
            this.topLeftRadius = radius;
            invalidateSelf();
        }
    }

    @UiThread
    public void setTopRightRadius(float radius) {
        if (this.topRightRadius != radius) {
            this.topRightRadius = radius;
            invalidateSelf();
        }
    }

    @UiThread
    public void setBottomLeftRadius(float radius) {
        if (this.bottomLeftRadius != radius) {
            this.bottomLeftRadius = radius;
            invalidateSelf();
        }
    }

    public float getBottomLeftRadius() {
        return bottomLeftRadius;
    }

    public float getBottomRightRadius() {
        return bottomRightRadius;
    }

    @UiThread
    public void setBottomRightRadius(float radius) {
        if (this.bottomRightRadius != radius) {
            this.bottomRightRadius = radius;
            invalidateSelf();
        }
    }

    /**
     * set radius
     *
     * @param topLeftRadius
     * @param topRightRadius
     * @param bottomLeftRadius
     * @param bottomRightRadius
     */
    @UiThread
    void setRadius(float topLeftRadius, float topRightRadius,
                   float bottomLeftRadius, float bottomRightRadius) {
        // A change in any one corner triggers a single rebuild and redraw.
        if (this.topLeftRadius != topLeftRadius || this.topRightRadius != topRightRadius
                || this.bottomLeftRadius != bottomLeftRadius || this.bottomRightRadius != bottomRightRadius) {
            this.topLeftRadius = topLeftRadius;
            this.topRightRadius = topRightRadius;
            this.bottomLeftRadius = bottomLeftRadius;
            this.bottomRightRadius = bottomRightRadius;
            invalidateSelf();
        }
    }

    /**
     * The mask rect always starts at the origin, and paths are rebuilt only when the size actually
     * changes.
     */
    void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (oldw != w || oldh != h) {
            mMaskRect.set(0, 0, w, h);
            updatePaths(w, h);
        }
    }

    /**
     * Uses the host's current width and height, but the mMaskRect stored by onSizeChanged. Before
     * layout both sizes are 0, so updatePaths just clears the paths.
     */
    private void invalidateSelf() {
        if (null != mTargetView) {
            updatePaths(mTargetView.getWidth(), mTargetView.getHeight());
            mTargetView.invalidate();
        } else if (this.drawable != null) {
            updatePaths(drawable.getBounds().width(), drawable.getBounds().height());
            drawable.invalidateSelf();
        }
    }

    private void updatePaths(int w, int h) {
        // A zero size, or no rounding at all, empties both paths, so beginMask returns false and
        // drawing is not masked.
        if (w != 0 && h != 0 && hasRounding()) {
            maskPath.reset();
            borderPath.reset();

            // On API 26 and below the shape goes straight into maskPath. Above that it is built
            // separately so it can be subtracted from a full rect.
            Path roundPath = Build.VERSION.SDK_INT <= Build.VERSION_CODES.O ? maskPath : new Path();
            if (circle) {
                // For a 200x120 rect, the radius is 60 and the center is (100, 60). The border
                // circle is shrunk by the default 1dp width, whatever borderWidth is set to.
                int radius = Math.min((int) mMaskRect.width(), (int) mMaskRect.height()) / 2;
                roundPath.addCircle(mMaskRect.width() / 2.0f, mMaskRect.height() / 2.0f, radius, Path.Direction.CW);
                borderPath.addCircle(mMaskRect.width() / 2.0f, mMaskRect.height() / 2.0f, radius - defaultBorderWidth(), Path.Direction.CW);
            } else {
                // addRoundRect takes x/y radius pairs clockwise from top-left, so the order is
                // top-left, top-right, bottom-right, bottom-left.
                float[] rids = new float[8];
                rids[0] = rids[1] = topLeftRadius;
                rids[2] = rids[3] = topRightRadius;
                rids[4] = rids[5] = bottomRightRadius;
                rids[6] = rids[7] = bottomLeftRadius;
                roundPath.addRoundRect(mMaskRect, rids, Path.Direction.CW);

                // The inset is half the default border width, truncated: density 3 gives 1.5,
                // which becomes 1 pixel, and density 1 gives 0.5, which becomes 0, so there is no
                // inset.
                int offset = (int) (defaultBorderWidth() / 2.0f);
                RectF borderRect = new RectF();
                borderRect.set(((int) mMaskRect.left) + offset, (int) mMaskRect.top + offset,
                        ((int) mMaskRect.right) - offset, ((int) mMaskRect.bottom) - offset);
                float[] rid2 = new float[8];
                rid2[0] = rid2[1] = topLeftRadius;
                rid2[2] = rid2[3] = topRightRadius;
                rid2[4] = rid2[5] = bottomRightRadius;
                rid2[6] = rid2[7] = bottomLeftRadius;

                borderPath.addRoundRect(borderRect, rid2, Path.Direction.CW);

            }

            // Above API 26, the full rect minus the rounded shape leaves only the corner regions,
            // which DST_OUT then erases.
            if (invertMask) {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
                    maskPath.addRect(0, 0, mMaskRect.width(), mMaskRect.height(), Path.Direction.CW);
                    maskPath.op(roundPath, Path.Op.DIFFERENCE);
                }
            } else {
                maskPath = roundPath;
            }

            maskPath.close();
            borderPath.close();
        } else {
            maskPath.reset();
            borderPath.reset();
        }
    }

    /**
     * Saves a layer over the mask rect when there is a mask path to apply.
     * Returns whether the layer was saved.
     */
    public boolean beginMask(Canvas canvas) {
        // The layer isolates the host's drawing, so the xfermode affects only that content and not
        // what lies beneath it. endMask must follow only when this returns true.
        if (maskPath != null && !maskPath.isEmpty()) {
            canvas.saveLayer(mMaskRect, null, Canvas.ALL_SAVE_FLAG);
            return true;
        }

        return false;
    }

    /**
     * Applies the mask, draws the border if enabled and restores the canvas.
     */
    public void endMask(Canvas canvas) {
        canvas.setDrawFilter(drawFilter);

        // Draw the mask path with the xfermode
        fillPaint.setXfermode(xfermode);
        // With DST_IN, content survives only inside the mask shape, and with DST_OUT it is cleared
        // wherever the mask covers.
        canvas.drawPath(maskPath, fillPaint);
        // Clearing the xfermode keeps it from leaking into later fills with this paint.
        fillPaint.setXfermode(null);

        if (drawBorder) {
            canvas.drawPath(borderPath, mPaint);
        }
        // Composites the layer saved by beginMask back onto the canvas.
        canvas.restore();
    }

    /**
     * Circle mode counts as rounding even when all corner radii are zero.
     */
    public boolean hasRounding() {
        return topLeftRadius > 0.0f || topRightRadius > 0.0f
                || bottomLeftRadius > 0.0f || bottomRightRadius > 0.0f || circle;
    }
}
