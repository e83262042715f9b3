package com.fenvevo.android.interpolator;

import android.animation.TimeInterpolator;

/**
 * An interpolator define the rate of change of an animation. This allows
 * the basic animation effects (alpha, scale, translate, rotate) to be
 * accelerated, decelerated, repeated, etc.
 *
 */
public interface Interpolator extends TimeInterpolator {


}
