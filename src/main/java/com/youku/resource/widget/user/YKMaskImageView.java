/*
 * An image view that cuts a transparent notch out of the bottom of its own drawing. draw opens an
 * offscreen layer, lets the superclass paint the image into it, then erases a path along the
 * bottom edge with a destination-out paint and restores the layer onto the canvas. The notch is a
 * band across the full width whose top edge bulges downward in the middle along the lower arc of a
 * centred circle. All its sizes are dp values multiplied by the factor given to setMaskScale,
 * which takes effect on the next draw.
 */
package com.youku.resource.widget.user;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

/**
 * 用户模块 - 使用TUrlImageView修改
 */
public class YKMaskImageView extends TUrlImageView {
    /**
     * Layer paint with no transfer mode, so the finished layer is composited back with ordinary
     * source-over.
     */
    private final static Paint mImagePaint = new Paint();

    static {
        mImagePaint.setXfermode(null);
    }

    /**
     * Shared by every instance. With DST_OUT, only the paint's alpha matters: the full alpha here
     * clears the layer wherever the path is filled, and the yellow never shows.
     */
    private static final Paint mDrawMaskPaint;

    // 混合画笔
    static {
        mDrawMaskPaint = new Paint();
        mDrawMaskPaint.setColor(0xFFFFFF00);//画笔颜色为黄色
        mDrawMaskPaint.setAntiAlias(true); //画笔抗锯齿
        mDrawMaskPaint.setStyle(Paint.Style.FILL);//画笔模式为填充
        mDrawMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));//u设置图层的混合模式
    }

    private final Path mDrawMaskPath = new Path();

    private final RectF mRectF = new RectF();

    /**
     * Base sizes in pixels: circle diameter, band height, horizontal inset of the band's straight
     * top edges, and how far the circle's bottom sits below the band top.
     */
    private final int circleSize = DensityUtil.dp2px(60);
    private final int bottomVH = DensityUtil.dp2px(25);
    private final int bottomHW = DensityUtil.dp2px(21);
    private final int bottomCH = DensityUtil.dp2px(9);

    private float scale = 1;

    public YKMaskImageView(Context context) {
        super(context);
    }

    public YKMaskImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YKMaskImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void draw(Canvas canvas) {
        // The layer must be open before the superclass draws, so the erase in drawMask removes
        // only this view's pixels and not the content behind it; drawMask closes the layer with
        // restore.
        savaLayout(canvas);
        super.draw(canvas);
        drawMask(canvas);
    }


    private void savaLayout(Canvas canvas) {
        mRectF.set(0, 0, getWidth(), getHeight());
        //此处使用Canvas.ALL_SAVE_FLAG这一套是因为在混合模式里面需要用到离屏缓存
        canvas.saveLayer(mRectF, mImagePaint, Canvas.ALL_SAVE_FLAG);
    }

    private void drawMask(Canvas canvas) {
        Path mDrawMaskPath = YKMaskImageView.this.mDrawMaskPath;

        // 清除路径
        mDrawMaskPath.reset();

        final int width = getWidth();
        final int height = getHeight();

        final int circleMaskSize = getMaskSize(circleSize);
        final int bottomVHMask = getMaskSize(bottomVH);
        final int bottomHWMask = getMaskSize(bottomHW);
        final int bottomCHMask = getMaskSize(bottomCH);

        // Traces the left band edge, the bottom, the right edge, and then the band top inward from
        // the right, toward the arc.
        mDrawMaskPath.moveTo(0, height - bottomVHMask);
        mDrawMaskPath.lineTo(0, height);
        mDrawMaskPath.lineTo(width, height);
        mDrawMaskPath.lineTo(width, height - bottomVHMask);
        mDrawMaskPath.lineTo(width - bottomHWMask, height - bottomVHMask);

        RectF rectF = new RectF();
        // Centres the circle's box horizontally; e.g. width 264 and diameter 180 give left 42 and
        // right 222.
        rectF.left = (int) ((width - circleMaskSize) / 2f);
        rectF.top = height - circleMaskSize - bottomVHMask + bottomCHMask;
        rectF.right = width - rectF.left;
        rectF.bottom = rectF.top + circleMaskSize;
        // With forceMoveTo false, a straight line joins the current point to the arc start at 45°,
        // lower right in Android's clockwise angles, and the arc sweeps 90° to the lower left.
        mDrawMaskPath.arcTo(rectF, 45, 90, false);

        mDrawMaskPath.lineTo(bottomHWMask, height - bottomVHMask);
        mDrawMaskPath.lineTo(0, height - bottomVHMask);

        mDrawMaskPath.close();

        canvas.drawPath(mDrawMaskPath, mDrawMaskPaint);

        // Pairs with the saveLayer in savaLayout and composites the masked layer onto the canvas.
        canvas.restore();
    }

    public void setMaskScale(float scale) {
        this.scale = scale;
    }

    /**
     * Truncates toward zero; e.g. scale 0.5 on 75 px gives 37.
     */
    public int getMaskSize(int size) {
        return (int) (scale * size);
    }
}
