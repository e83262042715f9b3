/*
 * Rounds the corners of a FrameLayout by erasing them after its children are drawn. dispatchDraw
 * renders the children into an offscreen layer. Each corner whose radius is above zero is then
 * filled with a wedge between the corner point and a quarter circle, using a DST_OUT paint that
 * clears the layer's pixels under it. Restoring the layer composites the result onto the canvas.
 * The radius setters only store values and invalidate, and the corner drawing reads them on every
 * frame.
 */
package com.alibaba.vase.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.youku.resource.utils.CellItem;

public class CornerFrameLayout extends FrameLayout {

    /**
     * Paint whose DST_OUT mode turns whatever it fills into transparent pixels of the layer
     * beneath.
     */
    private Paint roundPaint;
    /**
     * Layer paint with no transfer mode, so the layer composites normally on restore.
     */
    private Paint imagePaint;
    private float topLeftRadius;
    private float topRightRadius;
    private float bottomLeftRadius;
    private float bottomRightRadius;
    private RectF rectF;

    public CornerFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public CornerFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CornerFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        roundPaint = new Paint();
        roundPaint.setColor(Color.WHITE);
        roundPaint.setAntiAlias(true);
        roundPaint.setStyle(Paint.Style.FILL);
        roundPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        imagePaint = new Paint();
        imagePaint.setXfermode(null);
    }

    /**
     * Sets all four corners alike; zero or a negative value leaves a corner square.
     */
    public void setRadius(float radius) {
        this.topLeftRadius = radius;
        this.topRightRadius = radius;
        this.bottomLeftRadius = radius;
        this.bottomRightRadius = radius;
        invalidate();
    }

    public void setRadius(float topLeftRadius, float topRightRadius, float bottomLeftRadius, float bottomRightRadius) {
        this.topLeftRadius = topLeftRadius;
        this.topRightRadius = topRightRadius;
        this.bottomLeftRadius = bottomLeftRadius;
        this.bottomRightRadius = bottomRightRadius;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // In simple draw mode the children draw straight to the canvas and no corner is rounded.
        if (CellItem.isSimpleDrawMode()) {
            super.dispatchDraw(canvas);
            return;
        }
        // The bounds rectangle is allocated once and reused on later frames.
        if (rectF == null) {
            rectF = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
        } else {
            rectF.set(0, 0, canvas.getWidth(), canvas.getHeight());
        }
        // Children must be drawn into this layer before the corners, because DST_OUT can only
        // clear pixels already present; restore then merges the layer.
        canvas.saveLayer(rectF, imagePaint, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);
        // 绘制圆角
        drawTopLeft(canvas);
        drawTopRight(canvas);
        drawBottomLeft(canvas);
        drawBottomRight(canvas);
        canvas.restore();
    }

    private void drawTopLeft(Canvas canvas) {
        if (this.topLeftRadius > 0) {
            Path path = new Path();
            path.moveTo(0, topLeftRadius);
            path.lineTo(0, 0);
            path.lineTo(topLeftRadius, 0);
            // Arc on the radius-r circle in the corner, from its top point sweeping back to its
            // left point, closing the wedge that lies outside the curve.
            path.arcTo(new RectF(0, 0, topLeftRadius * 2, topLeftRadius * 2), -90, -90);
            path.close();
            canvas.drawPath(path, roundPaint);
        }
    }
    private void drawTopRight(Canvas canvas) {
        if (this.topRightRadius > 0) {
            // Right-hand corners take their x from the view's width, and bottom corners take their
            // y from its height.
            int w = getWidth();
            Path path = new Path();
            path.moveTo(w - topRightRadius, 0);
            path.lineTo(w, 0);
            path.lineTo(w, topRightRadius);
            path.arcTo(new RectF(w - topRightRadius * 2, 0, w, topRightRadius * 2), 0, -90);
            path.close();
            canvas.drawPath(path, roundPaint);
        }
    }

    private void drawBottomLeft(Canvas canvas) {
        if (this.bottomLeftRadius > 0) {
            int h = getHeight();
            Path path = new Path();
            path.moveTo(0, h - bottomLeftRadius);
            path.lineTo(0, h);
            path.lineTo(bottomLeftRadius, h);
            path.arcTo(new RectF(0, h - bottomLeftRadius * 2, bottomLeftRadius * 2, h), 90, 90);
            path.close();
            canvas.drawPath(path, roundPaint);
        }
    }

    private void drawBottomRight(Canvas canvas) {
        if (this.bottomRightRadius > 0) {
            int h = getHeight();
            int w = getWidth();
            Path path = new Path();
            path.moveTo(w - bottomRightRadius, h);
            path.lineTo(w, h);
            path.lineTo(w, h - bottomRightRadius);
            path.arcTo(new RectF(w - bottomRightRadius * 2, h - bottomRightRadius * 2, w, h), 0, 90);
            path.close();
            canvas.drawPath(path, roundPaint);
        }
    }
}
