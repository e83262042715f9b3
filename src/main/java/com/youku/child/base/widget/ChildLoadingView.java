/*
 * Shows a fixed 44dp square loading image and keeps its frame animation running only while the
 * view is attached and not hidden. The constructor loads the drawable from resources. Start and
 * stop cast the current drawable to AnimationDrawable, logging instead of throwing when it is
 * missing or of another type.
 */
package com.youku.child.base.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.yc.foundation.util.ScreenUtils;
import com.yc.foundation.util.Logger2;
import com.youku.android.child.base.R;

public class ChildLoadingView extends AppCompatImageView {
    public static final String TAG = ChildLoadingView.class.getSimpleName();

    private int loadingWidth = ScreenUtils.dip2px(44f);
    private int loadingHeight = ScreenUtils.dip2px(44f);

    public ChildLoadingView(Context context) {
        this(context, null);
    }

    public ChildLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChildLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Any failure while loading the drawable is swallowed, leaving the view without an image;
        // startAnimation then only logs.
        try {
            Drawable loadingDrawable = ContextCompat.getDrawable(getContext(), R.drawable.child_new_loading);
            if (loadingDrawable != null) {
                this.setImageDrawable(loadingDrawable);
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs, so layout params such as match_parent cannot change
        // the size.
        setMeasuredDimension(loadingWidth, loadingHeight);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    public void setVisibility(int visibility) {
        if (visibility == GONE || visibility == INVISIBLE) {
            stopAnimation();
        } else {
            startAnimation();
        }
        super.setVisibility(visibility);
    }

    public void startAnimation() {
        try {
            // A null drawable, or one that is not an AnimationDrawable, makes this throw; the
            // exception is caught and logged.
            AnimationDrawable animationDrawable = (AnimationDrawable) getDrawable();
            animationDrawable.start();
        } catch (Exception e) {
            Logger2.e(TAG, "startAnimation exception:" + e.getMessage());
        }
    }

    public void stopAnimation() {
        try {
            AnimationDrawable animationDrawable = (AnimationDrawable) getDrawable();
            animationDrawable.stop();
        } catch (Exception e) {
            Logger2.e(TAG, "stopAnimation exception:" + e.getMessage());
        }
    }
}
