package com.alibaba.responsive.widget;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.RelativeLayout;

import com.alibaba.responsive.widget.size.OnResponsiveListener;
import com.alibaba.responsive.widget.size.ResponsiveSize;
import com.alibaba.responsive.widget.size.ResponsiveSizeManager;

/**
 * A RelativeLayout measured by the responsive layout: its layoutRatio attribute picks the layout type whose
 * suggested size it takes, and the listener hears of each change of the suggested or screen width.
 */
public class ResponsiveRelativeLayout extends RelativeLayout {
    private final ResponsiveSizeManager sizeManager = new ResponsiveSizeManager(this);

    public ResponsiveRelativeLayout(Context context) {
        this(context, null);
    }

    public ResponsiveRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ResponsiveRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        sizeManager.initAttr(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ResponsiveSize size = sizeManager.measure(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(MeasureSpec.makeMeasureSpec(size.getSuggestWidth(), MeasureSpec.getMode(widthMeasureSpec)),
                MeasureSpec.makeMeasureSpec(size.getSuggestHeight(), MeasureSpec.getMode(heightMeasureSpec)));
    }

    public void setOnResponsiveListener(OnResponsiveListener listener) {
        sizeManager.setOnResponsiveListener(listener);
    }
}
