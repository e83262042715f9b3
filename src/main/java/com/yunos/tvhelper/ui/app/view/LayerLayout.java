package com.yunos.tvhelper.ui.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/** Children stacked on each other, of which one is shown at a time. */
public class LayerLayout extends FrameLayout {
    public LayerLayout(Context context) {
        super(context);
    }

    public LayerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LayerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows the child at index and hides the others. */
    public void showOneLayer(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(i == index ? View.VISIBLE : View.GONE);
        }
    }
}
