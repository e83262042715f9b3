/*
 * Shows a loading indicator at a fixed 27 dp square. It animates either by the frame animation in
 * its background drawable or, when that drawable is not an AnimationDrawable, by a continuous
 * rotation. The attribute-set constructor sets the background, builds the rotation and records
 * which mode applies. startAnimation and stopAnimation branch on that flag, and
 * onVisibilityChanged calls them whenever the view's visibility changes. Exceptions while starting
 * or stopping are caught and logged.
 */
package com.yc.module.player.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.util.Logger2;
import com.yc.foundation.util.ScreenUtils;
import com.yc.module.player.R;

public class Loading extends ImageView {
    public static final String TAG = "Loading";
    static final Interpolator ANIMATION_INTERPOLATOR = new LinearInterpolator();
    static final int DEFAULT_ROTATION_ANIMATION_DURATION = 2000;
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Only the two-argument constructor builds this; the other constructors leave it null.
     */
    Animation mRotateAnimation;
    /**
     * Both sizes are converted from dp once, at construction, and are exactly what onMeasure
     * reports.
     */
    private int mMeasuredHeight = ScreenUtils.dip2px(27.0f);
    private int mMeasuredWidth = ScreenUtils.dip2px(27.0f);
    private boolean mUseIntrinisicAnimation;

    public Loading(Context context) {
        super(context);
    }

    public Loading(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.NewLoading);
        String string = obtainStyledAttributes.getString(R.styleable.NewLoading_loadingSize);
        Drawable drawable = context.getResources().getDrawable(R.drawable.loading_res);
        setBackgroundDrawable(drawable);
        setScaleType(ImageView.ScaleType.MATRIX);
        // The MATRIX scale type with an identity matrix draws any image unscaled from the top-left
        // corner.
        setImageMatrix(new Matrix());
        // Pivot type 1 is relative to the view itself, so 0.5 and 0.5 rotate about its centre. 720
        // degrees over the 2000 ms duration with a linear interpolator is one turn per second at
        // constant speed. Repeat count -1 repeats without end, and mode 1 restarts each cycle from
        // 0.
        this.mRotateAnimation = new RotateAnimation(0.0f, 720.0f, 1, 0.5f, 1, 0.5f);
        this.mRotateAnimation.setInterpolator(ANIMATION_INTERPOLATOR);
        this.mRotateAnimation.setDuration(2000);
        this.mRotateAnimation.setRepeatCount(-1);
        this.mRotateAnimation.setRepeatMode(1);
        setAnimation(this.mRotateAnimation);
        // When true, the background's own frames are the animation and startAnimation never starts
        // the rotation.
        this.mUseIntrinisicAnimation = drawable instanceof AnimationDrawable;
        if (string != null) {
            obtainStyledAttributes.recycle();
        } else {
            obtainStyledAttributes.recycle();
        }
    }

    public Loading(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    @Override // android.view.View
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22500")) {
            ipChange.ipc$dispatch("22500", new Object[]{this, Integer.valueOf(widthMeasureSpec), Integer.valueOf(heightMeasureSpec)});
            return;
        }
        // Both measure specs are ignored, so neither layout params nor the parent can change the
        // size.
        setMeasuredDimension(this.mMeasuredWidth, this.mMeasuredHeight);
    }

    public void startAnimation() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22505")) {
            ipChange.ipc$dispatch("22505", new Object[]{this});
            return;
        }
        try {
            // The cast expects the background to still be an AnimationDrawable; any other
            // background makes it throw, and the catch below logs that.
            if (this.mUseIntrinisicAnimation) {
                ((AnimationDrawable) getBackground()).start();
                return;
            }
            Logger2.debug(TAG, "start animation");
            startAnimation(this.mRotateAnimation);
        } catch (Exception e) {
            Logger2.error(TAG, "startAnimation exception:" + e.getMessage());
        }
    }

    public void stopAnimation() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22508")) {
            ipChange.ipc$dispatch("22508", new Object[]{this});
            return;
        }
        try {
            if (this.mUseIntrinisicAnimation) {
                ((AnimationDrawable) getBackground()).stop();
                return;
            }
            Logger2.debug(TAG, "stop animation");
            // Clearing removes the rotation from the view; the drawable branch above only stops
            // its frames.
            clearAnimation();
        } catch (Exception e) {
            Logger2.error(TAG, "stopAnimation exception:" + e.getMessage());
        }
    }

    @Override // android.view.View
    protected void onVisibilityChanged(View view, int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22503")) {
            ipChange.ipc$dispatch("22503", new Object[]{this, view, Integer.valueOf(i)});
            return;
        }
        super.onVisibilityChanged(view, i);
        // Reads this view's own visibility: GONE (8) or INVISIBLE (4) stops the animation, and any
        // other value starts it again.
        if (getVisibility() == 8 || getVisibility() == 4) {
            Logger2.debug(TAG, "vis change stop");
            stopAnimation();
            return;
        }
        Logger2.debug(TAG, "vis change start");
        startAnimation();
    }
}
