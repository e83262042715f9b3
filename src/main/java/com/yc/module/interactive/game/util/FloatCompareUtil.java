/*
 * Compares floats against a fixed absolute tolerance of 1.0E-6f instead of exact equality, both
 * pairwise and against zero. Each method first asks AndroidInstantRuntime.support about its own
 * key. When that is true, it returns whatever $ipChange.ipc$dispatch yields for the same
 * arguments.
 */
package com.yc.module.interactive.game.util;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class FloatCompareUtil {
    private static transient IpChange $ipChange;

    /**
     * True only when the gap exceeds 1.0E-6f, so a NaN on either side gives false.
     */
    public static boolean isNotEqual(float a, float b) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "27230") ?
            (Boolean) ipChange.ipc$dispatch("27230", new Object[]{Float.valueOf(a), Float.valueOf(b)}) :
            Math.abs(a - b) > 1.0E-6f;
    }

    public static boolean isZero(float value) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "27233") ?
            (Boolean) ipChange.ipc$dispatch("27233", new Object[]{Float.valueOf(value)}) :
            Math.abs(value) < 1.0E-6f;
    }

    public static boolean isNonZero(float value) {
        IpChange ipChange = $ipChange;
        boolean nonZero = false;
        if (AndroidInstantRuntime.support(ipChange, "27237")) {
            return (Boolean) ipChange.ipc$dispatch("27237", new Object[]{Float.valueOf(value)});
        }
        // The comparison is strict, so a value of exactly 1.0E-6f is neither zero by isZero nor
        // non-zero here.
        if (Math.abs(value - 0.0f) > 1.0E-6f) {
            nonZero = true;
        }
        return nonZero;
    }
}
