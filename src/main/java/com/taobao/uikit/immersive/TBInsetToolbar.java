/*
 * A support Toolbar that makes room for the height returned by ImmersiveUtils.getStatusBarHeight
 * on API 19 and later. The constructor adds that height to the top padding when requirePaddingTop
 * is true, and to any positive minimum height. onMeasure adds it to a positive fixed layout
 * height. setRequirePaddingTop moves the padding in or out to match the flag.
 */
package com.taobao.uikit.immersive;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.taobao.tao.util.ImmersiveUtils;

public class TBInsetToolbar extends Toolbar {
    private boolean requirePaddingTop = true;

    public TBInsetToolbar(Context context) {
        this(context, null);
    }

    public TBInsetToolbar(Context context, @Nullable AttributeSet attrs) {
        // Passes the appcompat toolbarStyle attribute, as the plain Toolbar two-argument
        // constructor does, so theme toolbar styling still applies.
        this(context, attrs, android.support.v7.appcompat.R.attr.toolbarStyle);
    }

    public TBInsetToolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray array = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.TBInsetToolbar,
                0, 0);
        try {
            requirePaddingTop = array.getBoolean(R.styleable.TBInsetToolbar_requirePaddingTop, true);
        } finally {
            array.recycle();
        }
        if (requirePaddingTop) {
            applyTopInset();
        }

        // 扩充Toolbar
        int minHeight = ViewCompat.getMinimumHeight(this);
        // The minimum height is raised whatever requirePaddingTop says. For example, a 56px
        // minimum with a 24px inset becomes 80px even when padding is off, while a zero minimum is
        // left alone.
        if(minHeight > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            setMinimumHeight(minHeight + ImmersiveUtils.getStatusBarHeight(getContext()));
        }

    }

    /**
     * Adds onto the current top padding, so every extra call stacks another increment.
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
        // Example on API 19+: layout_height 56px and a 24px inset measure as exactly 80px.
        // match_parent, wrap_content or missing params keep the given spec.
        if (lp != null) {
            if (lp.height > 0) {
                height = lp.height;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (height > 0) {
                    height += ImmersiveUtils.getStatusBarHeight(getContext());
                }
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
        // Changes the padding only when the flag flips; the minimum height raised in the
        // constructor is not touched here.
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
