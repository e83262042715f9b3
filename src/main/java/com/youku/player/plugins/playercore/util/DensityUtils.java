/*
 * Converts between dp and px using the display density of the given context's resources; both
 * directions return a negative value instead of throwing when the lookup fails.
 */
package com.youku.player.plugins.playercore.util;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class DensityUtils {
    private static transient IpChange $ipChange;

    /**
     * Adds 0.5 before truncating, which rounds positive results. Example: 10 dp at density 2.75
     * gives 27.5 + 0.5 = 28.0, so the result is 28 px. A failure such as a null context returns
     * -1.
     */
    public static int dpToPx(Context context, float f) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6996")) {
            return (Integer) change.ipc$dispatch("6996", new Object[]{context, f});
        }
        try {
            return (int) ((f * context.getResources().getDisplayMetrics().density) + 0.5f);
        } catch (Exception ignored) {
            return -1;
        }
    }

    public static float pxToDp(Context context, int i) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7033")) {
            return (Float) change.ipc$dispatch("7033", new Object[]{context, i});
        }
        try {
            // The float result is returned unrounded, so 100 px at density 2.0 gives 50.0.
            // Failure returns -1.0.
            return i / context.getResources().getDisplayMetrics().density;
        } catch (Exception ignored) {
            return -1.0f;
        }
    }
}
