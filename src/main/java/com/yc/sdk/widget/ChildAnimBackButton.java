/*
 * An image button that scales in from its top-left corner after it is attached. On click it scales
 * out, runs the caller's listener, and then scales back in while its activity is still live.
 * setOnClickListener stores the caller's listener and installs one that only starts the exit
 * animation; the stored listener runs from the exit animation's end callback. Both animations
 * share one ViewPropertyAnimator and one main-thread Handler, and detaching cancels the animation
 * and drops every pending post.
 */
package com.yc.sdk.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.yc.foundation.util.ViewUtils;

public class ChildAnimBackButton extends AppCompatImageView {

    /**
     * Length of each scale animation in milliseconds.
     */
    private final long ANIMATOR_DURATION = 200;
    private ViewPropertyAnimator mAnimator;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private View.OnClickListener mOnClickListenerDelegate;

    public ChildAnimBackButton(Context context) {
        super(context);
        init();
    }

    public ChildAnimBackButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ChildAnimBackButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mAnimator = animate();
        // 设置放大缩小的中心点
        setPivotX(0);
        setPivotY(0);
        // 设置初始大小
        setScaleX(0);
        setScaleY(0);
    }

    @Override
    public void setOnClickListener(@Nullable final OnClickListener l) {
        mOnClickListenerDelegate = l;
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                animateExit();
            }
        });
    }

    public void animateEnter() {
        // The listener is cleared before cancel because cancelling an Animator also fires
        // onAnimationEnd, which would otherwise run the click delegate for an interrupted exit.
        mAnimator.setListener(null);
        mAnimator.cancel();
        setScaleX(0);
        setScaleY(0);
        mAnimator.scaleX(1).scaleY(1).setDuration(ANIMATOR_DURATION);
        // When the window is not visible, the start is deferred to a later main-loop pass instead
        // of running now.
        if (getWindowVisibility() == VISIBLE) {
            mAnimator.start();
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mAnimator.start();
                }
            });
        }

    }

    public void animateExit() {
        mAnimator.setListener(null);
        mAnimator.cancel();
        setScaleX(1);
        setScaleY(1);
        mAnimator.scaleX(0).scaleY(0).setDuration(ANIMATOR_DURATION);
        if (getWindowVisibility() == VISIBLE) {
            mAnimator.start();
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mAnimator.start();
                }
            });
        }
        // When the exit ends, the caller's click runs first; the button then re-enters unless it
        // has no activity or the activity is finishing, so it stays hidden while the screen
        // closes.
        mAnimator.setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mOnClickListenerDelegate != null) {
                    mOnClickListenerDelegate.onClick(ChildAnimBackButton.this);
                }
                if (ViewUtils.getActivity(ChildAnimBackButton.this) == null || ViewUtils.getActivity(ChildAnimBackButton.this).isFinishing()) {
                    return;
                }
                animateEnter();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Enter starts 200 ms after attach; detaching removes this pending post.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                animateEnter();
            }
        }, 200);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mAnimator.cancel();
        mHandler.removeCallbacksAndMessages(null);
    }
}
