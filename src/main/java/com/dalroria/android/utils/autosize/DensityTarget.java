/*
 * An immutable set of values written into DisplayMetrics: a density, its dpi, and the factor that
 * scaled it from the starting density.
 */
package com.dalroria.android.utils.autosize;

import android.util.DisplayMetrics;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class DensityTarget {
    private static transient /* synthetic */ IpChange $ipChange;
    final float density;
    final int densityDpi;
    final float scaleFactor;

    /**
     * densityDpi is passed in rather than derived. AutoSizeManager truncates 160 times density, so
     * a density of 2.8125 gives 450.
     */
    public DensityTarget(float density, int densityDpi, float scaledFactor) {
        this.density = density;
        this.densityDpi = densityDpi;
        this.scaleFactor = scaledFactor;
    }

    /**
     * Copies the metrics as they are with a scale of 1. It is only meaningful before any density
     * has been rewritten.
     */
    public static DensityTarget fromMetrics(DisplayMetrics displayMetrics) {
        if (AndroidInstantRuntime.support($ipChange, "21609")) {
            return (DensityTarget) $ipChange.ipc$dispatch("21609", new Object[]{displayMetrics});
        }
        return new DensityTarget(displayMetrics.density, displayMetrics.densityDpi, 1.0f);
    }
}
