/*
 * Pushes a FrameLayout's content down by the height from ImmersiveUtils.getStatusBarHeight on API
 * 19 and later. The constructor reads requirePaddingTop (default true) and, if it is set, adds
 * that height to the top padding. setRequirePaddingTop later adds or removes the height to match
 * the flag. onMeasure also grows a positive fixed layout height by the same amount.
 */
package com.taobao.uikit.immersive;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taobao.tao.util.ImmersiveUtils;

public class TBInsetFrameLayout extends FrameLayout {

    /**
     * Whether the top padding currently includes the added height, so that toggling the flag adds
     * or subtracts it once.
     */
    private boolean requirePaddingTop = true;

    public TBInsetFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public TBInsetFrameLayout(@NonNull Context context,
                              @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public TBInsetFrameLayout(@NonNull Context context,
                              @Nullable AttributeSet attrs,
                              int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray array = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.TBInsetFrameLayout,
                0, 0);
        try {
            requirePaddingTop = array.getBoolean(R.styleable.TBInsetFrameLayout_requirePaddingTop, true);
        } finally {
            array.recycle();
        }
        if (requirePaddingTop) {
            applyTopInset();
        }

    }

    /**
     * Adds onto the existing top padding, including any padding set in XML, so each call stacks
     * another increment; below API 19 it does nothing.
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
        // Example on API 19+: lp.height 100px with a 50px inset gives an EXACTLY spec of 150px.
        // match_parent, wrap_content or 0 leave height at 0, so the parent's spec passes through
        // unchanged.
        int height = 0;
        ViewGroup.LayoutParams lp = this.getLayoutParams();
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
        // Padding changes only on a real flip: true to false subtracts the height, and false to
        // true adds it through applyTopInset. Below API 19 only the flag is stored.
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
