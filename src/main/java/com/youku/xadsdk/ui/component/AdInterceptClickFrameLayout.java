package com.youku.xadsdk.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A container that takes every touch on it, so a click anywhere inside reaches its own click
 * listener instead of its children.
 */
public class AdInterceptClickFrameLayout extends FrameLayout {

    public AdInterceptClickFrameLayout(Context context) {
        super(context);
    }

    public AdInterceptClickFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdInterceptClickFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }
}
