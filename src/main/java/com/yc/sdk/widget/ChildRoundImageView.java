/*
 * Draws the image clipped to a rounded rectangle of the view's full size. onSizeChanged keeps the
 * mask rectangle equal to the view bounds. onDraw renders the image into an offscreen layer and
 * then fills a rounded-rect path with a DST_IN paint, which keeps only the image pixels under the
 * path. A corner radius of 0 skips the layer and draws normally.
 */
package com.yc.sdk.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.dalroria.android.R;

public class ChildRoundImageView extends TUrlImageView {
    private static transient IpChange $ipChange;
    /**
     * Path, paint and rectangle are reused across draws so onDraw allocates nothing.
     */
    private Path mPath = new Path();
    private Paint mPaint = new Paint();
    private RectF mMaskRect = new RectF();
    private int mCornerRadius = 0;

    private PorterDuffXfermode xfermode;

    {
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    }

    /**
     * This constructor reads no attributes, so the radius stays 0 until setRadius is called.
     */
    public ChildRoundImageView(Context context) {
        super(context);
    }

    public ChildRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ChildRoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16759")) {
            ipChange.ipc$dispatch("16759", new Object[]{this, attrs});
            return;
        }
        if (attrs != null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.ChildRoundImageView);
            // When the attribute is missing the radius becomes -1, which is nonzero, so onDraw
            // still takes the layer path.
            mCornerRadius = array.getDimensionPixelOffset(R.styleable.ChildRoundImageView_roundImageViewCornerSize, -1);
            array.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16768")) {
            ipChange.ipc$dispatch("16768", new Object[]{this, canvas});
        } else if (mCornerRadius != 0) {
            // The layer isolates the image so DST_IN masks only it and not what is already drawn
            // behind the view.
            canvas.saveLayer(mMaskRect, null, Canvas.ALL_SAVE_FLAG);

            super.onDraw(canvas);
            mPath.reset();
            mPath.addRoundRect(mMaskRect, mCornerRadius, mCornerRadius, Path.Direction.CW);
            mPaint.setAntiAlias(true);
            mPaint.setStyle(Paint.Style.FILL);
            // DST_IN keeps destination pixels where the source is opaque, so drawing the path
            // after the image cuts away the corners.
            mPaint.setXfermode(xfermode);

            canvas.drawPath(mPath, mPaint);

            // Cleared so the shared paint does not carry the mode into anything else drawn with
            // it.
            mPaint.setXfermode(null);

            // Restoring composites the masked layer back onto the canvas.
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16773")) {
            ipChange.ipc$dispatch("16773", new Object[]{this, Integer.valueOf(w), Integer.valueOf(h), Integer.valueOf(oldw), Integer.valueOf(oldh)});
            return;
        }
        super.onSizeChanged(w, h, oldw, oldh);
        // Until the first size change the rectangle is empty, so nothing drawn through the layer
        // path appears.
        mMaskRect.set(0, 0, getWidth(), getHeight());
    }

    public void setRadius(int radiusPixel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "16780")) {
            ipChange.ipc$dispatch("16780", new Object[]{this, Integer.valueOf(radiusPixel)});
            return;
        }
        mCornerRadius = radiusPixel;
        // Redraws with the new radius; 0 switches back to plain drawing.
        invalidate();
    }
}
