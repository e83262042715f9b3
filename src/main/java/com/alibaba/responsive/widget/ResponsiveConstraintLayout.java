package com.alibaba.responsive.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.responsive.widget.size.OnResponsiveListener;
import com.alibaba.responsive.widget.size.ResponsiveSize;
import com.alibaba.responsive.widget.size.ResponsiveSizeManager;

/**
 * A ConstraintLayout measured by the responsive layout: its layoutRatio attribute picks the layout type whose
 * suggested size it takes, and the listener hears of each change of the suggested or screen width.
 */
public class ResponsiveConstraintLayout extends ConstraintLayout {
    private final ResponsiveSizeManager sizeManager = new ResponsiveSizeManager(this);

    public ResponsiveConstraintLayout(Context context) {
        this(context, null);
    }

    public ResponsiveConstraintLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ResponsiveConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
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
