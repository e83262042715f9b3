/*
 * Reports which mobile carrier the FreeFlowApi result for "onDemand" names, as a lowercase code
 * from getCarrierType or a Chinese display name from getCarrierName, which is built on the first.
 * Missing or unrecognised carrier data yields an empty string from both.
 */
package com.youku.player2.arch.util;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.draralor.utils.LogUtils2;
import com.youku.phone.freeflow.FreeFlowApi;
import com.youku.phone.freeflow.YKFreeFlowResult;

/**
 * 运营商工具
 */
public class CarrierUtils {
    private static transient IpChange $ipChange;

    public static String getCarrierType(Context context) {
        if (AndroidInstantRuntime.support($ipChange, "26196")) {
            return (String) $ipChange.ipc$dispatch("26196", new Object[]{context});
        }
        YKFreeFlowResult result = FreeFlowApi.getFreeFlowResult("onDemand");
        // A null result or a null carrier type falls through to the empty-string return; the null
        // check also keeps the switch from throwing on a null enum.
        if (result != null && result.getCarrierType() != null) {
            switch (result.getCarrierType()) {
                case UNICOM:
                    if (LogUtils2.DEBUG) {
                        LogUtils2.d("Utils","当前是联通sim卡");
                    }
                    return "unicom";
                case MOBILE:
                    if (LogUtils2.DEBUG) {
                        LogUtils2.d("Utils","当前是移动sim卡");
                    }
                    return "mobile";
                case TELECOM:
                    if (LogUtils2.DEBUG) {
                        LogUtils2.d("Utils","当前是电信sim卡");
                    }
                    return "telecom";
                // Any other carrier value also yields "".
                default:
                    break;
            }
        }
        return "";
    }

    public static String getCarrierName(Context context){
        if (AndroidInstantRuntime.support($ipChange, "26198")) {
            return (String) $ipChange.ipc$dispatch("26198", new Object[]{context});
        }
        // Maps each code to its Chinese display name, for example "mobile" gives 移动; anything
        // unmatched, including "", is returned unchanged.
        String currentSim = getCarrierType(context);
        if ("mobile".equals(currentSim)) {
            return "移动";
        } else if ("unicom".equals(currentSim)) {
            return "联通";
        } else if ("telecom".equals(currentSim)) {
            return "电信";
        }
        return currentSim;
    }
}
