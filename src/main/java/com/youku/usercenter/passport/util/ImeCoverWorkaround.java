/*
 * Listens to every global layout of the root view while enabled. The constructor registers the
 * listener only when the root view is non-null and the feature is enabled, and destroy must be
 * called to unregister it. On each pass it compares the decor view's height with the bottom of the
 * window's visible frame and pads the root by that difference.
 */
package com.youku.usercenter.passport.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Keeps the focused input of a full-screen page above the soft keyboard: while enabled, the root
 * view gets a bottom padding as tall as the part of the window the keyboard covers.
 */
public class ImeCoverWorkaround implements ViewTreeObserver.OnGlobalLayoutListener {

    private final Activity mActivity;
    private final View mRootView;
    private final boolean mEnabled;
    /**
     * Captured once, so each pass adds the covered height to this base instead of stacking onto
     * padding set earlier.
     */
    private final int mOriginalPaddingBottom;

    public ImeCoverWorkaround(Activity activity, View rootView, boolean enabled) {
        mActivity = activity;
        mRootView = rootView;
        mEnabled = enabled;
        mOriginalPaddingBottom = rootView != null ? rootView.getPaddingBottom() : 0;
        if (rootView != null && enabled) {
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    @Override
    public void onGlobalLayout() {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        View decor = mActivity.getWindow().getDecorView();
        Rect visible = new Rect();
        decor.getWindowVisibleDisplayFrame(visible);
        // Example: decor height 2000 and visible bottom 1200 give covered 800, so a base padding
        // of 24 becomes 824. Math.max keeps the result at 0 or above.
        int covered = Math.max(0, decor.getHeight() - visible.bottom);
        int paddingBottom = mOriginalPaddingBottom + covered;
        // setPadding asks for a new layout, so padding is written only when the value changed.
        if (mRootView.getPaddingBottom() != paddingBottom) {
            mRootView.setPadding(mRootView.getPaddingLeft(), mRootView.getPaddingTop(),
                    mRootView.getPaddingRight(), paddingBottom);
        }
    }

    public void destroy() {
        if (mRootView != null && mEnabled) {
            mRootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }
}
