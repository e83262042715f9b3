/*
 * Decides whether the device qualifies for two tiers, HD2 and HD3, from its model, total memory
 * and CPU core count; both checks go through getTotalRAM, which also logs its figure.
 */
package com.youku.helper;

import android.os.Build;

import com.youku.core.device.DeviceInfo2;

import java.text.DecimalFormat;
import java.util.HashSet;

public class DeviceSupportUtils {
    private static final HashSet<String> HD2_BLACK_LIST = new HashSet<String>();
    // here we use 2^10 as base, not 10^3
    private static double HD2_RAM_REQUIREMENT = 1.2 * 1024 * 1024; // KB = 1.2G

    private static double HD2_CORES_REQUIREMENT = 4;

    private static double HD3_RAM_REQUIREMENT = 2.7 * 1024 * 1024; // KB = 2.7G
    static {
        String[] bList = { "HM 1SW", "2014501", "2014011", "HM 1SC", "HM 1STD" };
        for (String e : bList) {
            HD2_BLACK_LIST.add(e);
        }
    }

    public static boolean isHD2Supported() {

        if (HD2_BLACK_LIST.contains(Build.MODEL)) {
            return false;
        }

        // Either enough memory or at least four cores is sufficient; block-listed models are
        // refused before either is checked.
        if (getTotalRAM() >= HD2_RAM_REQUIREMENT || DeviceInfo2.getCpuCores() >= HD2_CORES_REQUIREMENT) return true;

        return false;
    }

    // get total RAM
    private static double getTotalRAM() {
        double RAMSize = 0; // in KB

        RAMSize = DeviceInfo2.getTotalMemory() / 1024;
        // A fixed 500 × 1024 KB is added before comparing: a reported 1,048,576 KB becomes
        // 1,560,576 KB, which passes the HD2 limit of 1,258,291.2 KB but not the HD3 limit of
        // 2,831,155.2 KB.
        RAMSize += 500 * 1024;

        java.text.DecimalFormat df = new java.text.DecimalFormat("0.00");
        Logger2.debug("DeviceSupportUtils", "total RAM=" + df.format(RAMSize / 1024 / 1024) + "GB");

        return RAMSize;
    }

    public static boolean isHD3Supported() {
        return (getTotalRAM() >= HD3_RAM_REQUIREMENT);
    }
}
