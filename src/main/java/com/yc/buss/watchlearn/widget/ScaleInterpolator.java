package com.yc.buss.watchlearn.widget;

import android.view.animation.Interpolator;

/**
 * Eases a pulse scale: fast at the start, slowing down to the target.
 */
public class ScaleInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float input) {
        return (float) Math.sin(input * Math.PI / 2);
    }
}
