/*
 * An image view whose measured height can be tied to its width through the whr attribute: when whr
 * is positive the height becomes the measured width divided by it, otherwise the normal
 * measurement stands.
 */
package com.yc.buss.kidshome.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.yc.module.common.R;

public class WhrImageView extends TUrlImageView {
    /**
     * Read once in the constructor from the attributes or the given default style; -1 when absent,
     * and any value at or below zero leaves measuring unchanged.
     */
    private float whr = 0;

    public float getWhr() {
        return whr;
    }

    public WhrImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWhr(context, attrs, defStyleAttr);
    }

    public WhrImageView(Context context) {
        this(context, null);
    }

    public WhrImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initWhr(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.obtainStyledAttributes(attrs, com.yc.module.common.R.styleable.WhrImageView, defStyleAttr, 0);
        whr = a.getFloat(R.styleable.WhrImageView_whr, -1f);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if(whr>0){
            // Replaces whatever height the parent allowed; the result is truncated, e.g. width 301
            // with whr 1.5 gives 200.
            setMeasuredDimension(getMeasuredWidth(), (int) (getMeasuredWidth() / whr));
        }
    }
}
