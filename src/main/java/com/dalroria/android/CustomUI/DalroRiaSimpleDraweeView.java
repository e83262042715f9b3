/*
 * Fresco image view whose measured height always follows its width through a numerator/denominator
 * ratio, 9/16 unless XML attributes set other values.
 */
package com.dalroria.android.CustomUI;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dalroria.android.R;

public class DalroRiaSimpleDraweeView extends SimpleDraweeView {
    private float ratioNumerator = 9;
    private float ratioDenominator = 16;

    public DalroRiaSimpleDraweeView(Context context) {
        super(context);
    }

    public DalroRiaSimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DalroRiaSimpleDraweeView);
        // Attributes are read by position: index 0 goes into the denominator and index 1 into the
        // numerator.
        ratioDenominator = ta.getInt(0, 16);
        ratioNumerator = ta.getInt(1, 9);
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mwidth = View.MeasureSpec.getSize(widthMeasureSpec);
        // The height spec is ignored; for example, a width of 1080 with 9/16 gives a height of
        // 607.
        setMeasuredDimension(mwidth, (int) (mwidth * ratioNumerator / ratioDenominator));
    }
}
