/*
 * Card-sized error view that inflates its own layout into itself, binds the inherited image, text
 * and two Lottie fields, sets its padding, and chooses small drawables by error type through
 * getResource. Each constructor runs the parent constructor first and then calls init.
 */
package com.youku.resource.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.dalroria.android.R;

public class YKCardErrorView extends YKErrorView implements YKCustomizedView {
    public YKCardErrorView(Context context) {
        super(context);
        init(context, null);
    }

    public YKCardErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    @Override
    protected int getResource(int type) {
        switch (type) {
            case 1:
                return R.drawable.ykn_error_net_s;
            case 2:
                return R.drawable.ykn_error_empty_s;
            case 3:
                return R.drawable.ykn_error_exception_s;
            case 4:
                return R.drawable.ykn_error_exception_s;
            case 5:
                return R.drawable.ykn_error_exception_s;
            case 6:
                return R.drawable.ykn_error_empty_s;
            default:
                return R.drawable.ykn_error_empty_s;
        }
    }

    @Override
    public void init(Context context, AttributeSet attrs) {
        // Because attachToRoot is true, the layout's children are added to this view and root
        // refers to this view itself.
        View root = LayoutInflater.from(context).inflate(R.layout.resource_ykcard_errorview, this, true);
        error_image = (ImageView) root.findViewById(R.id.error_image);
        error_text = (TextView) root.findViewById(R.id.error_text);

        // Left and right use one value, and top and bottom read the same dimension resource, so
        // the padding is symmetric.
        int lr = getResources().getDimensionPixelOffset(R.dimen.resource_size_54);
        int t = getResources().getDimensionPixelOffset(R.dimen.resource_size_20);
        int b = getResources().getDimensionPixelOffset(R.dimen.resource_size_20);

        setPadding(lr,t,lr,b);
        error_lottie = (LottieAnimationView) root.findViewById(R.id.error_lottie);
        error_bird = (LottieAnimationView) root.findViewById(R.id.error_bird);
        animate = false;
    }
}
