/*
 * Computes a responsive size for a view while it is measured and tells a listener when that size
 * changes. initAttr reads a layout ratio from XML attributes and then fills the gap and margin
 * from dp defaults, and the setters can override these values. measure takes the sizes from both
 * measure specs and passes them to LayoutSizeUtil together with the view's activity, the ratio,
 * the margin and the gap. It then compares the result with the previous widths. One ResponsiveSize
 * is kept and reused across calls.
 */
package com.alibaba.responsive.widget.size;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.responsive.util.ResponsiveUtil;
import com.alibaba.responsive.util.LayoutSizeUtil;
import com.dalroria.android.R;

public class ResponsiveSizeManager {

    /**
     * Default gap and margin in dp, which are converted to pixels only while the matching pixel
     * field is still zero.
     */
    private int defaultHGapDp = 6;
    private int defaultMarginDp = 15;

    private int margin;
    private int hGap;
    private int layoutRatio;
    private String ratio;
    private View mView;
    private OnResponsiveListener mOnResponsiveListener;
    private ResponsiveSize responsiveSize;

    public ResponsiveSizeManager(View view) {
        this.mView = view;
    }

    public void initAttr(Context context, AttributeSet attributeSet) {
        if (attributeSet != null) {
            TypedArray ta = context.getTheme().obtainStyledAttributes(
                    attributeSet,
                    R.styleable.ResponsiveLayout,
                    0, 0);
            // A missing attribute yields 0 as the layout ratio.
            layoutRatio = ta.getInt(R.styleable.ResponsiveLayout_layoutRatio, 0);
            ta.recycle();
        }
        // Runs even without attributes, so the gap and margin always get defaults, and an explicit
        // zero set earlier is replaced.
        applyDefaults(context);
    }

    // Fills in gap and margin from the dp defaults when they were not set explicitly.
    private void applyDefaults(Context context) {
        if (hGap == 0) {
            hGap = ResponsiveUtil.dp2px(context, defaultHGapDp);
        }
        if (margin == 0) {
            margin = ResponsiveUtil.dp2px(context, defaultMarginDp);
        }
    }

    public ResponsiveSize measure(int widthMeasureSpec, int heightMeasureSpec) {
        if (responsiveSize == null) {
            responsiveSize = new ResponsiveSize();
        }
        // Saved before clear, because clear zeroes the very widths that the change check compares
        // against.
        int beforeScreenWidth = responsiveSize.getScreenWidth();
        int beforeSuggestWidth = responsiveSize.getSuggestWidth();
        responsiveSize.clear();
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
        // The returned object replaces the kept one and is reused on the next call.
        responsiveSize = LayoutSizeUtil.computeLayoutSize(
                ResponsiveUtil.getActivity(mView), layoutRatio, widthSize, heightSize, margin, hGap, ratio, responsiveSize);
        // Notify only when the suggested width or the screen width changed.
        if (mOnResponsiveListener != null
                && (beforeSuggestWidth != responsiveSize.getSuggestWidth()
                || beforeScreenWidth != responsiveSize.getScreenWidth())) {
            mOnResponsiveListener.onResponsive(responsiveSize);
        }
        return responsiveSize;
    }

    public void setLayoutRatio(int layoutRatio) {
        this.layoutRatio = layoutRatio;
    }

    public void setRatio(String ratio) {
        this.ratio = ratio;
    }

    public void setOnResponsiveListener(OnResponsiveListener listener) {
        this.mOnResponsiveListener = listener;
    }

    public void setMargin(int margin) {
        this.margin = margin;
    }

    public void setHGap(int hGap) {
        this.hGap = hGap;
    }

    public int getMargin() {
        return margin;
    }

    public int getHGap() {
        return hGap;
    }
}
