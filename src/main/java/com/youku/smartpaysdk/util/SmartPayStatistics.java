/*
 * Reports smart-pay model outcomes to AppMonitor. The static block registers the statistics point
 * with six dimensions once, when the class loads. commitStatistics fills those same dimension
 * names and commits one record.
 */
package com.youku.smartpaysdk.util;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;

public class SmartPayStatistics {
    static {
        AppMonitor.register("SmartPaySDK", "statistics", null, DimensionSet.create().addDimension("bizType").addDimension("modelName")
                .addDimension("modelResult").addDimension("modelAction")
                .addDimension("isLogin").addDimension("isVip"));
    }

    /**
     * modelResult must be non-null, since it is sent as its string form "true" or "false".
     */
    public static void commitStatistics(String bizType, String modelName, Boolean modelResult, String modelAction,String isLogin,String isVip) {
        DimensionValueSet monitorValue = DimensionValueSet.create();
        monitorValue.setValue("bizType", bizType);
        monitorValue.setValue("modelName", modelName);
        monitorValue.setValue("modelResult", modelResult.toString());
        monitorValue.setValue("modelAction", modelAction);
        monitorValue.setValue("isLogin", isLogin);
        monitorValue.setValue("isVip", isVip);
        AppMonitor.Stat.commit("SmartPaySDK", "statistics", monitorValue, null);
    }
}
