package com.yc.module.interactive.game.util;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class FloatCompareUtil {
    private static transient IpChange $ipChange;

    /**
     * The tolerance of 1e-6 is absolute, so large values that differ only by float rounding still
     * count as unequal.
     */
    public static boolean isNotEqual(float f1, float f2) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "27230") ?
            (Boolean) ipChange.ipc$dispatch("27230", new Object[]{Float.valueOf(f1), Float.valueOf(f2)}) :
            Math.abs(f1 - f2) > 1.0E-6f;
    }

    /**
     * NaN is neither zero here nor nonzero in isNonZero.
     */
    public static boolean isZero(float f) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "27233") ?
            (Boolean) ipChange.ipc$dispatch("27233", new Object[]{Float.valueOf(f)}) :
            Math.abs(f) < 1.0E-6f;
    }

    /**
     * This is not exactly !isZero: a magnitude of exactly 1e-6 fails both checks.
     */
    public static boolean isNonZero(float f) {
        IpChange ipChange = $ipChange;
        boolean z = false;
        if (AndroidInstantRuntime.support(ipChange, "27237")) {
            return (Boolean) ipChange.ipc$dispatch("27237", new Object[]{Float.valueOf(f)});
        }
        if (Math.abs(f - 0.0f) > 1.0E-6f) {
            z = true;
        }
        return z;
    }
}
