/*
 * Clips its children to a rounded rectangle whose radius is given in dp, and can be told to ignore
 * layout requests.
 */
package com.youku.player2.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;

public class RoundCornerRelativeLayout extends RelativeLayout {
    public static String TAG = RoundCornerRelativeLayout.class.getSimpleName();
    Context mContext;
    /**
     * Radius in dp; 0 or less leaves drawing unclipped.
     */
    private float mBornerRadius = 0f;
    private boolean mCanRequestLayout = true;

    public RoundCornerRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }


    /**
     * 设置圆角半径
     */
    public void setBornerRadius(int radius) {
        // invalidate redraws with the new radius; no layout pass is needed.
        this.mBornerRadius = radius;
        invalidate();
    }

    public void setRequestLayout(boolean mCanRequestLayout){
        this.mCanRequestLayout = mCanRequestLayout;
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public void requestLayout() {
        // While disabled, requests from this layout and from children, whose requests pass up
        // through it, are dropped here.
        if (mCanRequestLayout){
            super.requestLayout();
        }
    }

    /**
     * 绘制layout
     *
     * @param canvas
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (mBornerRadius > 0) {
            // Converted on every draw: 8 dp at density 3 is 24 px.
            int radius = dp2px(mContext, mBornerRadius);

            Path path = new Path();
            RectF rectF = new RectF(0f, 0f, getMeasuredWidth(), getMeasuredHeight());
            path.addRoundRect(rectF, radius, radius, Path.Direction.CW);

            // From O on, the single-argument clipPath intersects the path with the current clip;
            // older versions replace the clip with the path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                canvas.clipPath(path);
            }else {
                canvas.clipPath(path, Region.Op.REPLACE);
            }

        }
        // Children are drawn after the clip is set, so they are cut at the corners.
        super.dispatchDraw(canvas);
    }

    public int dp2px(Context context, float dp) {
        // The cast truncates: 2.5 dp at density 1.5 gives 3.75 and then 3.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
