package com.dalroria.android.playback.utils;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

/**
 * Shared animation curves of the player's views.
 */
public class Interpolators {
    public static final Interpolator accelerateInterpolator = new AccelerateInterpolator();
    /** Material "fast out, linear in": starts slowly and leaves at full speed. */
    public static final Interpolator fastOutLinearIn = new PathInterpolator(0.4f, 0f, 1f, 1f);
}
