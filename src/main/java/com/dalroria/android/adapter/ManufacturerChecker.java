/*
 * Reports whether Build.MANUFACTURER equals the upper-case string YOUXUEPAI, so a value cased any
 * other way counts as a different manufacturer.
 */
package com.dalroria.android.adapter;

import android.os.Build;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class ManufacturerChecker {
    private static transient IpChange $ipChange;

    public static boolean isYouxuepai() {
        IpChange ipChange = $ipChange;
        // A patch handler that supports id 23193 answers instead of the comparison.
        if (AndroidInstantRuntime.support(ipChange, "23193")) {
            return ((Boolean) ipChange.ipc$dispatch("23193", new Object[0])).booleanValue();
        }
        return Build.MANUFACTURER.equals("YOUXUEPAI");
    }
}
