/*
 * An image view whose height is derived from its measured width by a width-to-height ratio read
 * from an XML attribute. The ratio is read once during construction; when the attribute is absent
 * it is -1 and the base class's measured size stands unchanged.
 */
package com.dalroria.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.dalroria.android.R;

public class WhrImageView extends TUrlImageView {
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
        return AndroidInstantRuntime.support(ipChange, "27039") ? ((Float) ipChange.ipc$dispatch("27039", new Object[]{this})).floatValue() : this.whr;
    }

    public WhrImageView(Context context) {
        this(context, (AttributeSet) null);
    }

    public WhrImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WhrImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWhr(context, attrs, defStyleAttr);
    }

    private void initWhr(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27042")) {
            ipChange.ipc$dispatch("27042", new Object[]{this, context, attrs, Integer.valueOf(defStyleAttr)});
            return;
        }
        // Index 0 is the only entry read from the WhrImageView styleable.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.WhrImageView, defStyleAttr, 0);
        this.whr = typedArray.getFloat(0, -1.0f);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "27044")) {
            ipChange.ipc$dispatch("27044", new Object[]{this, Integer.valueOf(widthMeasureSpec), Integer.valueOf(heightMeasureSpec)});
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height follows the width through the width/height ratio, when one is set.
        if (this.whr > 0.0f) {
            // Width 240 and ratio 0.75 give height 320; the int cast truncates, so 100 / 3 gives
            // 33. The height spec passed in is not consulted, so the result can exceed it.
            setMeasuredDimension(getMeasuredWidth(), (int) (((float) getMeasuredWidth()) / this.whr));
        }
    }
}
