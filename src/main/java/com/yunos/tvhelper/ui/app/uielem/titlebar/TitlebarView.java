/*
 * Horizontal, centred LinearLayout that forces its height to the value given to setTitlebarHeight.
 * It gives its left and right containers one shared width and draws an optional divider along its
 * bottom edge. TitlebarFragment sets both height and divider in onViewCreated, and the height must
 * be positive before the first measure pass.
 */
package com.yunos.tvhelper.ui.app.uielem.titlebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.Logger2;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Preconditions;
import com.dalroria.android.R;

public class TitlebarView extends LinearLayout {

    private String tag() {
        return Logger2.tag(this);
    }

    private int mHeight;
    private ViewGroup mLContainer;
    private ViewGroup mRContainer;
    private Drawable mDividerDrawable;
    private Rect mRect = new Rect();

    public TitlebarView(Context context) {
        super(context);
        constructor();
    }

    public TitlebarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        constructor();
    }

    public TitlebarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        constructor();
    }

    private void constructor() {
        setGravity(Gravity.CENTER);
        setOrientation(LinearLayout.HORIZONTAL);
        // A ViewGroup skips onDraw by default; this enables it so the divider can be drawn.
        setWillNotDraw(false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Both containers must exist in the inflated layout, since onMeasure measures them
        // directly.
        mLContainer = (ViewGroup) findViewById(R.id.titlebar_left_container);
        mRContainer = (ViewGroup) findViewById(R.id.titlebar_right_container);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Container widths are adjusted only for an exact, positive width; otherwise break skips
        // ahead, and the widths set on an earlier pass are kept.
        do {
            Preconditions.check(mHeight > 0);

            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            int width = MeasureSpec.getSize(widthMeasureSpec);
            if (width <= 0) {
                break;
            }

            if (MeasureSpec.EXACTLY != widthMode) {
                break;
            }

            // 给左右 container 测量一下
            mLContainer.measure(0, heightMeasureSpec);
            mRContainer.measure(0, heightMeasureSpec);

            // 反正左右最大宽度不能超过全屏的 40%，
            int containerWidth = Math.max(mLContainer.getMeasuredWidth(), mRContainer.getMeasuredWidth());
            // Both sides get the wider natural width, capped at two fifths of the bar. With width
            // 1080 and natural widths 300 and 500, each becomes min(500, 432) = 432, so the two
            // sides stay equal.
            containerWidth = Math.min(containerWidth, width * 2 / 5);

            mLContainer.getLayoutParams().width = containerWidth;
            mRContainer.getLayoutParams().width = containerWidth;
        } while (false);

        // The height is always forced to exactly mHeight, whatever height spec the parent passed.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(mHeight, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        do {
            if (null == mDividerDrawable) {
                break;
            }

            mRect.left = 0;
            // The divider fills a bottom strip as tall as its intrinsic height; for example, a 2px
            // drawable in a 96px bar covers y 94 to 96.
            mRect.top = getHeight() - mDividerDrawable.getIntrinsicHeight();
            mRect.right = getRight();
            mRect.bottom = getHeight();

            mDividerDrawable.setBounds(mRect);
            mDividerDrawable.draw(canvas);
        } while (false);
    }

    public void setTitlebarHeight(int height) {
        Preconditions.check(height > 0);
        mHeight = height;
    }

    public void setTitlebarDivider(@Nullable Drawable dr) {
        mDividerDrawable = dr;
        // invalidate redraws so a changed or removed divider shows; setTitlebarHeight makes no
        // such call and only takes effect at the next measure.
        invalidate();
    }
}
