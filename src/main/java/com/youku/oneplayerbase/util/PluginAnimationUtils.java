/*
 * Plays a 300 ms vertical slide on a view in one of four directions: out to the top, in from the
 * top, in from the bottom or out to the bottom. Each method builds a TranslateAnimation measured
 * in fractions of the view's own height, attaches a listener, and starts it only when the view has
 * no animation already set. When the slide ends, the caller's AnimationActionListener is told
 * first and the view's animation is cleared afterwards, which lets the next slide on that view
 * start. The view argument is dereferenced at once, so it must not be null; the listener may be
 * null.
 */
package com.youku.oneplayerbase.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public final class PluginAnimationUtils {
    private static transient IpChange $ipChange;

    /**
     * Called once for each slide that reaches its end, before the view's animation is cleared.
     */
    public interface AnimationActionListener {
        void onAnimationEnd();
    }

    public static void slideOutToTop(final View view, final AnimationActionListener animationActionListener) {
        if (AndroidInstantRuntime.support($ipChange, "11764")) {
            $ipChange.ipc$dispatch("11764", new Object[]{view, animationActionListener});
            return;
        }
        // A call made while the view still has an animation is dropped entirely, and its listener
        // is never called.
        if (view.getAnimation() == null) {
            // Type 1 is Animation.RELATIVE_TO_SELF, so X stays at 0 and Y moves from 0 to -1.0 of
            // the view's height; a 200 px tall view ends 200 px above its laid-out spot.
            Animation translateAnimation = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 0.0f, 1, -1.0f);
            translateAnimation.setDuration(300);
            translateAnimation.setRepeatCount(0);
            // With fillAfter false the view is drawn back at its laid-out position once the run
            // ends; the shown code changes no visibility itself.
            translateAnimation.setFillAfter(false);
            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onAnimationStart(Animation animation) {
                    // Apart from the dispatch check, nothing happens when the slide starts.
                    if (AndroidInstantRuntime.support($ipChange, "11674")) {
                        $ipChange.ipc$dispatch("11674", new Object[]{this, animation});
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (AndroidInstantRuntime.support($ipChange, "11665")) {
                        $ipChange.ipc$dispatch("11665", new Object[]{this, animation});
                        return;
                    }
                    // A null listener is allowed and simply skipped.
                    if (animationActionListener != null) {
                        animationActionListener.onAnimationEnd();
                    }
                    // Clearing after the callback resets getAnimation to null, so the guard above
                    // lets later slides on this view run.
                    view.clearAnimation();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    // The animation never repeats, so this callback does nothing beyond the
                    // dispatch check.
                    if (AndroidInstantRuntime.support($ipChange, "11670")) {
                        $ipChange.ipc$dispatch("11670", new Object[]{this, animation});
                    }
                }
            });
            view.startAnimation(translateAnimation);
        }
    }

    public static void slideInFromTop(final View view, final AnimationActionListener animationActionListener) {
        if (AndroidInstantRuntime.support($ipChange, "11768")) {
            $ipChange.ipc$dispatch("11768", new Object[]{view, animationActionListener});
            return;
        }
        // The same guard applies: a slide already running on this view blocks this one.
        if (view.getAnimation() == null) {
            // Y moves from -1.0 to 0, so the view starts one full height above its place and
            // slides down into it.
            Animation translateAnimation = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, -1.0f, 1, 0.0f);
            translateAnimation.setDuration(300);
            translateAnimation.setRepeatCount(0);
            translateAnimation.setFillAfter(false);
            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onAnimationStart(Animation animation) {
                    if (AndroidInstantRuntime.support($ipChange, "11698")) {
                        $ipChange.ipc$dispatch("11698", new Object[]{this, animation});
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (AndroidInstantRuntime.support($ipChange, "11688")) {
                        $ipChange.ipc$dispatch("11688", new Object[]{this, animation});
                        return;
                    }
                    // The caller is notified before the animation is cleared, as in slideOutToTop.
                    if (animationActionListener != null) {
                        animationActionListener.onAnimationEnd();
                    }
                    view.clearAnimation();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    if (AndroidInstantRuntime.support($ipChange, "11692")) {
                        $ipChange.ipc$dispatch("11692", new Object[]{this, animation});
                    }
                }
            });
            view.startAnimation(translateAnimation);
        }
    }

    public static void slideInFromBottom(final View view, final AnimationActionListener animationActionListener) {
        if (AndroidInstantRuntime.support($ipChange, "11761")) {
            $ipChange.ipc$dispatch("11761", new Object[]{view, animationActionListener});
            return;
        }
        // The guard drops this call if the view is still animating.
        if (view.getAnimation() == null) {
            // Y moves from +1.0 to 0, so the view starts one full height below its place and rises
            // into it.
            Animation translateAnimation = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 1.0f, 1, 0.0f);
            translateAnimation.setDuration(300);
            translateAnimation.setRepeatCount(0);
            translateAnimation.setFillAfter(false);
            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onAnimationStart(Animation animation) {
                    if (AndroidInstantRuntime.support($ipChange, "11656")) {
                        $ipChange.ipc$dispatch("11656", new Object[]{this, animation});
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (AndroidInstantRuntime.support($ipChange, "11646")) {
                        $ipChange.ipc$dispatch("11646", new Object[]{this, animation});
                        return;
                    }
                    if (animationActionListener != null) {
                        animationActionListener.onAnimationEnd();
                    }
                    // Clearing resets the view so a later slide is not blocked by the guard.
                    view.clearAnimation();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    if (AndroidInstantRuntime.support($ipChange, "11651")) {
                        $ipChange.ipc$dispatch("11651", new Object[]{this, animation});
                    }
                }
            });
            view.startAnimation(translateAnimation);
        }
    }

    public static void slideOutToBottom(final View view, final AnimationActionListener animationActionListener) {
        if (AndroidInstantRuntime.support($ipChange, "11708")) {
            $ipChange.ipc$dispatch("11708", new Object[]{view, animationActionListener});
            return;
        }
        // A view that is still animating ignores this call.
        if (view.getAnimation() == null) {
            // Y moves from 0 to +1.0, so the view ends one full height below its laid-out
            // position.
            Animation translateAnimation = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 0.0f, 1, 1.0f);
            translateAnimation.setDuration(300);
            translateAnimation.setRepeatCount(0);
            translateAnimation.setFillAfter(false);
            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onAnimationStart(Animation animation) {
                    if (AndroidInstantRuntime.support($ipChange, "11638")) {
                        $ipChange.ipc$dispatch("11638", new Object[]{this, animation});
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (AndroidInstantRuntime.support($ipChange, "11636")) {
                        $ipChange.ipc$dispatch("11636", new Object[]{this, animation});
                        return;
                    }
                    if (animationActionListener != null) {
                        animationActionListener.onAnimationEnd();
                    }
                    // Once cleared, the view returns to its laid-out position and is ready for the
                    // next slide.
                    view.clearAnimation();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    if (AndroidInstantRuntime.support($ipChange, "11637")) {
                        $ipChange.ipc$dispatch("11637", new Object[]{this, animation});
                    }
                }
            });
            view.startAnimation(translateAnimation);
        }
    }
}
