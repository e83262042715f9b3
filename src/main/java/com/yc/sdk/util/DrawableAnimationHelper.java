/*
 * Starts or stops a drawable's animation when it is a frame animation, and from API 28 also when
 * it is an animated image. Any other drawable, including null, is ignored because the instanceof
 * checks fail.
 */
package com.yc.sdk.util;

import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;

public class DrawableAnimationHelper {
    public static void startAnimation(Drawable drawable) {
        // AnimatedImageDrawable exists only from API 28. Below that level the code never refers to
        // it and handles only AnimationDrawable.
        if (Build.VERSION.SDK_INT < 28) {
            if (drawable instanceof AnimationDrawable) {
                ((AnimationDrawable) drawable).start();
            }
        } else {
            if (drawable instanceof AnimationDrawable) {
                ((AnimationDrawable) drawable).start();
            } else if (drawable instanceof AnimatedImageDrawable) {
                ((AnimatedImageDrawable) drawable).start();
            }
        }
    }

    public static void stopAnimation(Drawable drawable) {
        // Uses the same version split as startAnimation, so start and stop cover the same drawable
        // types.
        if (Build.VERSION.SDK_INT < 28) {
            if (drawable instanceof AnimationDrawable) {
                ((AnimationDrawable) drawable).stop();
            }
        } else {
            if (drawable instanceof AnimationDrawable) {
                ((AnimationDrawable) drawable).stop();
            } else if (drawable instanceof AnimatedImageDrawable) {
                ((AnimatedImageDrawable) drawable).stop();
            }
        }
    }
}
