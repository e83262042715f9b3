/*
 * Sets the enter and exit animations of the next activity transition; slideInFromRight and
 * slideInFromLeft pass fixed animation pairs to two override methods that behave the same.
 */
package com.draralor.utils;

import android.app.Activity;
import android.content.Context;

import com.draralor.R;

public class AnimationUtils {

    public static void slideInFromRight(Context context) {
        overrideTransition(context, R.anim.activity_in_from_right, R.anim.activity_out_from_left);
    }

    /**
     * The context must be an Activity, or the cast throws ClassCastException.
     */
    public static void overrideTransition(Context context, int inAnim, int outAnim) {
        ((Activity) context).overridePendingTransition(inAnim, outAnim);
    }

    public static void slideInFromLeft(Context context) {
        overrideTransitionReverse(context, R.anim.activity_in_from_left, R.anim.activity_out_from_right);
    }

    public static void overrideTransitionReverse(Context context, int inAnim, int outAnim) {
        ((Activity) context).overridePendingTransition(inAnim, outAnim);
    }
}
