/*
 * Plays the card click animation on a view and runs the given callback once the animation ends, so
 * the following action starts only after the effect has finished.
 */
package com.yc.sdk.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;

import com.dalroria.android.R;

/**
 * Click Animator
 *
 */
public class ClickAnimator {


    /**
     * 播放点击特效
     */
    public static void playClickAnimation(final Runnable endAction, View view) {
        Animation anim = AnimationUtils.loadAnimation(view.getContext(), R.anim.child_card_click);
        // An overshoot tension of 1.0 makes the scale go slightly past its end value before it
        // settles.
        anim.setInterpolator(new OvershootInterpolator(1.0f));
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // A null endAction is allowed. The animation then plays with no follow-up.
                if (endAction != null) {
                    endAction.run();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(anim);
    }
}
