/*
 * Overrides measurement to cap the height spec before the frame measures its children.
 */
package com.yunos.tvhelper.ui.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A frame whose height is capped at a set number of pixels (no cap while below 0). */
public class AtmostLayout extends FrameLayout {
    /**
     * -1 means no cap; the setter does not request a new layout, so set it before the next
     * measure.
     */
    private int mAtmostHeight = -1;

    public AtmostLayout(Context context) {
        super(context);
    }

    public AtmostLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AtmostLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAtmostHeight(int height) {
        mAtmostHeight = height;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mAtmostHeight >= 0) {
            int size = MeasureSpec.getSize(heightMeasureSpec);
            int mode = MeasureSpec.getMode(heightMeasureSpec);
            // With no parent limit the cap is used as is; otherwise the smaller wins, e.g. an 800
            // px parent spec with cap 500 becomes AT_MOST 500, and cap 900 gives AT_MOST 800.
            int cap = mode == MeasureSpec.UNSPECIFIED ? mAtmostHeight : Math.min(size, mAtmostHeight);
            // AT_MOST even for an EXACTLY parent spec, so the frame may come out shorter than the
            // parent asked.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(cap, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
