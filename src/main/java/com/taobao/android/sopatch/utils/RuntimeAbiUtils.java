/*
 * Chooses the ABI name used to match native libraries once, when the class is first loaded, and
 * returns that cached value to every caller.
 */
package com.taobao.android.sopatch.utils;

import android.os.Build;

import com.taobao.android.sopatch.common.PatchContext;
import com.taobao.update.utils.CpuArchUtils;

public class RuntimeAbiUtils {
    private static String cpuAbi;

    static {
        cpuAbi = Build.CPU_ABI;

        // Before Lollipop only Build.CPU_ABI is used; from Lollipop on, a 64-bit runtime takes the
        // first 64-bit ABI and any other case the first 32-bit ABI, keeping CPU_ABI if that list
        // is empty.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            // 8 is the runtime arch value reported for a 64-bit process
            if (CpuArchUtils.getCurrentRuntimeCpuArchValue(PatchContext.getInstance().context()) == 8
                    && Build.SUPPORTED_64_BIT_ABIS.length > 0) {
                cpuAbi = Build.SUPPORTED_64_BIT_ABIS[0];
            } else if (Build.SUPPORTED_32_BIT_ABIS.length > 0) {
                cpuAbi = Build.SUPPORTED_32_BIT_ABIS[0];
            }
        }
    }

    public static String getCpuAbi() {
        return cpuAbi;
    }
}
