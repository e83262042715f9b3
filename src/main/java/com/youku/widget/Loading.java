package com.youku.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The spinning loading view under the name pay and ad layouts use; startAnimation and
 * stopAnimation run the app's loading animation.
 */
public class Loading extends com.dalroria.android.CustomUI.Loading {

    public Loading(Context context) {
        super(context);
    }

    public Loading(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Loading(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void startAnimation() {
        startLoadingAnimation();
    }

    public void stopAnimation() {
        stopLoadingAnimation();
    }
}
