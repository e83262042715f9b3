/*
 * Tells whether Build.MANUFACTURER is rockchip, unless the IpChange dispatch supplies the answer.
 */
package com.dalroria.android.adapter;

import android.os.Build;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class RockChipUtil {
    private static transient IpChange $ipChange;

    public static boolean isRockChip() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "23184")) {
            return ((Boolean) ipChange.ipc$dispatch("23184", new Object[0])).booleanValue();
        }
        // The comparison ignores case, so "Rockchip" and "ROCKCHIP" also match.
        if (Build.MANUFACTURER.equalsIgnoreCase("rockchip")) {
            return true;
        }
        return false;
    }
}
