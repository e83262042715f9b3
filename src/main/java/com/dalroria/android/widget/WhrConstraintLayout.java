/*
 * A ConstraintLayout whose height is derived from its measured width by a width-to-height ratio
 * read from an XML attribute. The ratio is read once during construction; when the attribute is
 * absent it becomes -1 and normal measuring applies.
 */
package com.dalroria.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.dalroria.android.R;

public class WhrConstraintLayout extends ConstraintLayout {
    private static transient IpChange $ipChange = null;
    /**
     * Holds 0 only until initWhr runs; from then on it is the attribute value or -1.
     */
    private float whr = 0.0f;

    /**
     * Returns -1 when no ratio attribute was given.
     */
    public float getWhr() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "26865") ? ((Float) ipChange.ipc$dispatch("26865", new Object[]{this})).floatValue() : this.whr;
    }

    public WhrConstraintLayout(Context context) {
        this(context, (AttributeSet) null);
    }

    public WhrConstraintLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WhrConstraintLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWhr(context, attrs, defStyleAttr);
    }

    private void initWhr(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26875")) {
            ipChange.ipc$dispatch("26875", new Object[]{this, context, attrs, Integer.valueOf(defStyleAttr)});
            return;
        }
        // Index 0 is the only entry read from the WhrConstraintLayout styleable.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.WhrConstraintLayout, defStyleAttr, 0);
        this.whr = typedArray.getFloat(0, -1.0f);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26878")) {
            ipChange.ipc$dispatch("26878", new Object[]{this, Integer.valueOf(widthMeasureSpec), Integer.valueOf(heightMeasureSpec)});
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height follows the width through the width/height ratio, when one is set.
        if (this.whr > 0.0f) {
            // Width 300 and ratio 1.5 give height 200; the int cast truncates, so 100 / 3 gives
            // 33. Only this view's measured size changes, since super has already measured the
            // children against the original height spec.
            setMeasuredDimension(getMeasuredWidth(), (int) (((float) getMeasuredWidth()) / this.whr));
        }
    }
}
