/*
 * Decides whether the current device needs special adaptation: true when any of three checks
 * holds, namely the manufacturer check, the chip check or the ChildConfig.isSpecialPidOne flag.
 */
package com.dalroria.android.adapter;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.sdk.base.ChildConfig;

/**
 * 设备适配相关类
 */
public class DeviceAdapter {
    private static transient IpChange $ipChange;

    public static boolean isAdaptDevice() {
       IpChange ipChange = $ipChange;
       // If a patch handler is installed and supports id 23149, its answer replaces the three
       // checks below.
       if (AndroidInstantRuntime.support(ipChange, "23149")) {
            return ((Boolean) ipChange.ipc$dispatch("23149", new Object[0])).booleanValue();
        }
        return ManufacturerChecker.isYouxuepai() || RockChipUtil.isRockChip() || ChildConfig.isSpecialPidOne();
    }
}
