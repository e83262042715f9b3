/*
 * A LinearLayout that, before each measure, replaces a layout width or height of 0 or wrap_content
 * with its background drawable's intrinsic size. It then measures normally with those pixel sizes.
 */
package com.yc.module.player.screening;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class FrameLayoutWithBgIntrinsicSize extends LinearLayout {

    private boolean inflated;

    public FrameLayoutWithBgIntrinsicSize(Context context) {
        super(context);
    }

    public FrameLayoutWithBgIntrinsicSize(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FrameLayoutWithBgIntrinsicSize(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (!inflated) {
            inflated = true;
        }
    }


    /**
     * 宽或高为 0 或 wrap_content 时，使用背景的固有尺寸
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams != null) {
            // -2 is ViewGroup.LayoutParams.WRAP_CONTENT. The params are changed in place, so once
            // set to the intrinsic size this check no longer matches on later passes.
            if (layoutParams.width == 0 || -2 == layoutParams.width) {
                layoutParams.width = getBackground().getIntrinsicWidth();
            }
            if (layoutParams.height == 0 || -2 == layoutParams.height) {
                layoutParams.height = getBackground().getIntrinsicHeight();
            }
        }
        // The parent built the specs passed in from the params before this change, so the new
        // sizes shape measurement from the next layout pass on.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
