/*
 * Wraps one indeterminate ProgressBar centred in a FrameLayout. Every constructor builds it
 * through init, so the bar exists before startAnimation or stopAnimation can be called.
 */
package com.youku.resource.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Loading indicator: a centred spinner, shown from the start; stopAnimation hides it and
 * startAnimation shows it again.
 */
public class YKLoading extends FrameLayout {
    private ProgressBar mProgressBar;

    public YKLoading(Context context) {
        super(context);
        init(context);
    }

    public YKLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public YKLoading(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mProgressBar = new ProgressBar(context);
        mProgressBar.setIndeterminate(true);
        // WRAP_CONTENT with centre gravity keeps the spinner at its own size, in the middle of
        // whatever size this view gets.
        addView(mProgressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void startAnimation() {
        mProgressBar.setVisibility(VISIBLE);
    }

    public void stopAnimation() {
        // INVISIBLE, not GONE, so the bar keeps its space while stopped; this view itself stays
        // visible.
        mProgressBar.setVisibility(INVISIBLE);
    }
}
