/*
 * Collects up to four float property animations on one view and plays them together with one
 * shared duration. Each animate method creates an ObjectAnimator only when start and end differ,
 * and each setter returns this so calls can be chained. startAnim plays nothing unless the
 * duration is positive and at least one animator exists.
 */
package com.dalroria.android.playback;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 多个动画的使用封装
 *
 */
public class ViewAnimator2 {

    private View view;
    private ObjectAnimator scaleXAnimator, scaleYAnimator, translationXAnimator, translationYAnimator;
    /**
     * One AnimatorSet is created per instance and reused by every startAnim call.
     */
    private AnimatorSet animatorSet = new AnimatorSet();
    /**
     * Starts at 0, so startAnim does nothing until setDuration gives a positive value.
     */
    private long duration;//时间

    public ViewAnimator2(View view) {
        this.view = view;
    }

    public ViewAnimator2 animateScaleX(float startValue, float endValue) {
        // Equal values create nothing, e.g. animateScaleX(1f, 1f) leaves any animator from an
        // earlier call in place.
        if (startValue != endValue) {
            scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", startValue, endValue);
        }
        return this;
    }

    public ViewAnimator2 animateScaleY(float startValue, float endValue) {
        if (startValue != endValue) {
            scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", startValue, endValue);
        }
        return this;
    }

    public ViewAnimator2 animateTranslationX(float startValue, float endValue) {
        if (startValue != endValue)
            translationXAnimator = ObjectAnimator.ofFloat(view, "translationX", startValue, endValue);
        return this;
    }

    public ViewAnimator2 animateTranslationY(float startValue, float endValue) {
        if (startValue != endValue)
            translationYAnimator = ObjectAnimator.ofFloat(view, "translationY", startValue, endValue);
        return this;
    }

    public ViewAnimator2 setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public void startAnim() {
        if (duration > 0) {
            List<Animator> animatorList = new ArrayList<>();
            if (scaleXAnimator != null) {
                animatorList.add(scaleXAnimator);
            }
            if (scaleYAnimator != null) {
                animatorList.add(scaleYAnimator);
            }
            if (translationXAnimator != null) {
                animatorList.add(translationXAnimator);
            }
            if (translationYAnimator != null) {
                animatorList.add(translationYAnimator);
            }

            // playTogether runs the collected animators in parallel, and the set's duration
            // applies to each of them.
            if (animatorList.size() > 0) {
                animatorSet.playTogether(animatorList);
                animatorSet.setDuration(duration);
                animatorSet.start();
            }
        }
    }

}
