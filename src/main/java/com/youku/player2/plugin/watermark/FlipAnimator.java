/*
 * Flips one view out and another in around the X axis as two chained animations: the old view
 * turns from 0 to 90 degrees, then is hidden while the new view is shown turning from -90 back to
 * 0, each half taking the same duration.
 */
package com.youku.player2.plugin.watermark;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.OvershootInterpolator;

public class FlipAnimator {

    public static void flipViews(final View oldView, final View newView, final long time) {
        final ObjectAnimator flipOutAnimator = ObjectAnimator.ofFloat(oldView, "rotationX", 0f, 90f);
        final ObjectAnimator flipBackAnimator = ObjectAnimator.ofFloat(newView, "rotationX", -90f, 0f);
        // A tension of 4 makes the incoming view swing past flat and then settle, so only the
        // second half bounces.
        flipBackAnimator.setInterpolator(new OvershootInterpolator(4f));
        flipOutAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                oldView.setVisibility(View.GONE);
                // The second half starts from this listener, so it never runs in parallel with the
                // first.
                flipBackAnimator.setDuration(time).start();
                newView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        flipOutAnimator.setDuration(time).start();


    }

}
