/*
 * A FrameLayout whose setVisiable either hides it at once or shows it and scales it to full size
 * over SCALE_DURATION ms with the view's property animator.
 */
package com.dalroria.android.CustomUI;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A layout that grows from its centre when it is shown.
 */
public class ScaleLayout extends FrameLayout {
    private static final long SCALE_DURATION = 200L;

    public ScaleLayout(Context context) {
        super(context);
    }

    public ScaleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScaleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shown with a scale from 0 to 1; hidden at once. */
    public void setVisiable(boolean visible) {
        // Cancelling first stops a running scale-up from continuing after a hide or a new show,
        // and it leaves the scale where the animation stopped.
        animate().cancel();
        if (!visible) {
            setVisibility(View.GONE);
            return;
        }
        // Only a view that was not visible restarts from scale 0. One already visible, say at
        // scale 0.5 mid-animation, goes from 0.5 to 1 over a fresh 200 ms.
        boolean wasShown = getVisibility() == View.VISIBLE;
        setVisibility(View.VISIBLE);
        if (!wasShown) {
            setScaleX(0f);
            setScaleY(0f);
        }
        animate().scaleX(1f).scaleY(1f).setDuration(SCALE_DURATION).start();
    }
}
