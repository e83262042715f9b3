package com.youku.phone.boot.utils;

import android.os.Build;
import android.os.Process;

/**
 * Device facts for the crash reports: the primary CPU ABI and whether the app runs its 64-bit
 * native libraries.
 */
public class ToolUtils {

    public static String getCpuAbi() {
        String[] abis = Build.SUPPORTED_ABIS;
        return abis != null && abis.length > 0 ? abis[0] : Build.CPU_ABI;
    }

    public static boolean isAbi64FromApk() {
        return Build.VERSION.SDK_INT >= 23 && Process.is64Bit();
    }
}
