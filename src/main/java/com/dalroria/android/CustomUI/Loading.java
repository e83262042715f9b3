/*
 * An ImageView loading indicator with a fixed 27dp square size and the loading_res background. If
 * that background is an AnimationDrawable it is started and stopped. Otherwise the view spins 720
 * degrees every 2000 ms around its center, repeating without end. Visibility changes start or stop
 * the animation automatically.
 */
package com.dalroria.android.CustomUI;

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

import com.draralor.utils.Logger;
import com.draralor.utils.Util;
import com.dalroria.android.R;

public class Loading extends ImageView {

    public static final String TAG = Loading.class.getSimpleName();


    public Loading(Context context) {
        super(context);
        init(context, null);
    }

    public Loading(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NewLoading);

        String animBackground = typedArray.getString(0);

        Drawable background = null;
        // background starts as null, so it is always loaded from R.drawable.loading_res.
        if (background == null) {
            background = context.getResources().getDrawable(R.drawable.loading_res);
        }

        setBackgroundDrawable(background);

        setScaleType(ScaleType.MATRIX);
        setImageMatrix(new Matrix());
        // The rotation pivots at the view's center. A repeat count of -1 means it repeats
        // indefinitely, and RESTART jumps back to 0 degrees on each cycle.
        rotateAnimation = new RotateAnimation(0, 720, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // interpolator is a static field, so it is already initialized when init runs from the
        // constructor.
        rotateAnimation.setInterpolator(interpolator);
        rotateAnimation.setDuration(2000);
        rotateAnimation.setRepeatCount(-1);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        setAnimation(rotateAnimation);

        // This flag decides whether start and stop drive the background frames or the rotation.
        isDrawableAnimation = background instanceof AnimationDrawable;

        if (animBackground == null) {
            typedArray.recycle();
        } else {
            typedArray.recycle();
        }
    }

    public Loading(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored, so the view is always width × height in size.
        setMeasuredDimension(width, height);
    }

    /**
     * Field initializers run before the constructor body, so these sizes are set before onMeasure
     * can be called.
     */
    private int width = Util.dpToPx(27);
    private int height = Util.dpToPx(27);

    Animation rotateAnimation;

    private boolean isDrawableAnimation;

    public void startLoadingAnimation() {
        try {
            // getBackground is cast to AnimationDrawable, and any exception is logged instead of
            // thrown.
            if (isDrawableAnimation) {
                ((AnimationDrawable) getBackground()).start();
            } else {
                Logger.debug(TAG, "start animation");
                startAnimation(rotateAnimation);
            }
        } catch (Exception e) {
            Logger.error(TAG, "startAnimation exception:" + e.getMessage());
        }
    }

    public void stopLoadingAnimation() {
        try {
            if (isDrawableAnimation) {
                ((AnimationDrawable) getBackground()).stop();
            } else {
                Logger.debug(TAG, "stop animation");
                clearAnimation();
            }
        } catch (Exception e) {
            Logger.error(TAG, "stopAnimation exception:" + e.getMessage());
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // The check uses this view's own visibility. A change on an ancestor therefore takes the
        // start branch whenever this view is VISIBLE.
        if (getVisibility() == View.GONE || getVisibility() == View.INVISIBLE) {
            Logger.debug(TAG, "vis change stop");
            stopLoadingAnimation();
        } else {
            Logger.debug(TAG, "vis change start");
            startLoadingAnimation();
        }
    }


    static final Interpolator interpolator = new LinearInterpolator();

}
