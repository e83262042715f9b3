/*
 * A RelativeLayout with the same top-inset behaviour. On API 19 and later, the height from
 * ImmersiveUtils.getStatusBarHeight is added to the top padding when requirePaddingTop is on, and
 * it is added to any positive fixed layout height during measuring. The constructor sets the
 * initial state from XML, and setRequirePaddingTop adjusts it later.
 */
package com.taobao.uikit.immersive;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.taobao.tao.util.ImmersiveUtils;

public class TBInsetRelativeLayout extends RelativeLayout {

    private boolean requirePaddingTop = true;

    public TBInsetRelativeLayout(Context context) {
        this(context, null);
    }

    public TBInsetRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public TBInsetRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray array = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.TBInsetRelativeLayout,
                0, 0);
        try {
            requirePaddingTop = array.getBoolean(R.styleable.TBInsetRelativeLayout_requirePaddingTop, true);
        } finally {
            array.recycle();
        }
        // The superclass constructor has already applied the XML padding, so the inset lands on
        // top of it.
        if (requirePaddingTop) {
            applyTopInset();
        }

    }

    /**
     * Reads the current top padding each time, so repeated calls accumulate.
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
        // Without layout params, as when the view has not been added to a parent, measuring falls
        // back to plain RelativeLayout behaviour.
        ViewGroup.LayoutParams lp = this.getLayoutParams();
        if (lp != null) {
            if (lp.height > 0) {
                height = lp.height;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // For example, a 90px fixed height with a 40px inset becomes an exact 130px spec;
                // non-positive heights such as match_parent and wrap_content skip this step.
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
        // Setting the same value leaves the padding alone. Switching off subtracts the height
        // added earlier, switching on adds it again, and below API 19 the padding is untouched.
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
