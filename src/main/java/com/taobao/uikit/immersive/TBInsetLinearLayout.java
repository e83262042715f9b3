/*
 * A LinearLayout that, on API 19 and later, adds the value of ImmersiveUtils.getStatusBarHeight to
 * its top padding when requirePaddingTop is true (the attribute defaults to true). The flag is
 * read once in the constructor, and setRequirePaddingTop keeps padding and flag in step
 * afterwards. onMeasure separately enlarges a positive fixed layout height by that value.
 */
package com.taobao.uikit.immersive;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.taobao.tao.util.ImmersiveUtils;

public class TBInsetLinearLayout extends LinearLayout {
    /**
     * True when the top padding holds the extra height; setRequirePaddingTop compares against it
     * before changing the padding.
     */
    private boolean requirePaddingTop = true;

    public TBInsetLinearLayout(Context context) {
        this(context, null);
    }

    public TBInsetLinearLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public TBInsetLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.TBInsetLinearLayout,
                0, 0);
        try {
            // A missing attribute or null attrs yields the default true, so the inset is applied
            // unless it is turned off.
            requirePaddingTop = array.getBoolean(R.styleable.TBInsetLinearLayout_requirePaddingTop, true);
        } finally {
            array.recycle();
        }
        if (requirePaddingTop) {
            applyTopInset();
        }

    }

    /**
     * Not idempotent: each call raises the top padding again by the same amount.
     */
    public void applyTopInset() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setPadding(getPaddingLeft(),
                    getPaddingTop() + ImmersiveUtils.getStatusBarHeight(getContext()),
                    getPaddingRight(),
                    getPaddingBottom());
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        ViewGroup.LayoutParams lp = this.getLayoutParams();
        if (lp != null) {
            // Only a positive pixel height is adjusted. For example, 120px plus a 60px inset is
            // measured as exactly 180px, while match_parent and wrap_content keep the incoming
            // spec.
            if (lp.height > 0) {
                height = lp.height;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (height > 0) {
                    height += ImmersiveUtils.getStatusBarHeight(getContext());
                }
                // Set on every measure pass on API 19+ whenever layout params exist, whatever the
                // height.
                setFitsSystemWindows(true);
            }
            if (height > 0) {
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }


    }

    public void setRequirePaddingTop(boolean requirePaddingTop) {
        if (this.requirePaddingTop != requirePaddingTop) {
            if (this.requirePaddingTop) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    setPadding(getPaddingLeft(),
                            getPaddingTop() - ImmersiveUtils.getStatusBarHeight(getContext()),
                            getPaddingRight(),
                            getPaddingBottom());
                }
            } else {
                applyTopInset();
            }
        }
        this.requirePaddingTop = requirePaddingTop;
    }
}
