/*
 * FrameLayout that calls ViewUtils.handleAttachedView when it attaches to a window, and uses a
 * flag so repeated attach callbacks without a detach between them trigger it once.
 */
package com.youku.player2.arch.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.youku.player2.util.ViewUtils;

public class FullScreenHalfPageView extends FrameLayout {

    private boolean mIsAttachedToWindow = false;

    public FullScreenHalfPageView(Context context) {
        this(context, null);
    }

    public FullScreenHalfPageView(Context context, AttributeSet attrs) {
        // All three constructors end in the three-argument super call, so they behave the same.
        this(context, attrs, -1);
    }

    public FullScreenHalfPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The flag is cleared in onDetachedFromWindow, so after attach, detach and attach again
        // the handler runs a second time.
        if (!mIsAttachedToWindow) {
            ViewUtils.handleAttachedView(this);
        }
        mIsAttachedToWindow = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mIsAttachedToWindow = false;
    }

}
