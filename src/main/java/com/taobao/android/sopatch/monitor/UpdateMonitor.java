/*
 * Reports patch-update outcomes through AppMonitor as records under one monitor point. A static
 * block registers that point's schema once, when the class is first used, so it is in place before
 * commitUpdate sends anything. Every field, including cost and success, is a string dimension, and
 * there are no measures. Each commit turns its numbers and flag into strings and sends them as one
 * record.
 */
package com.taobao.android.sopatch.monitor;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

public class UpdateMonitor {
    public static final String MONITOR_NAME = "update_sopatch";

    public static final String MODULE = "sopatch";

    public static final String COST = "cost";

    public static final String SUCCESS = "success";

    public static final String ERROR_CODE = "error_code";

    public static final String ERROR_MSG = "error_msg";

    public static final String TO_VERSION = "toVersion";

    public static final String MODE = "mode";

    public static final String STAGE = "stage";

    static {
        DimensionSet dimensionSet = DimensionSet.create();
        // These seven dimension names are the same keys that commitUpdate fills in.
        dimensionSet.addDimension(TO_VERSION).addDimension(MODE)
                .addDimension(STAGE).addDimension(COST).addDimension(SUCCESS)
                .addDimension(ERROR_CODE).addDimension(ERROR_MSG);

        // Left empty, so no numeric measures are recorded; the cost value is sent as text instead.
        MeasureSet measureSet = MeasureSet.create();

        AppMonitor.register(MONITOR_NAME, MODULE, measureSet, dimensionSet);
    }

    public static void commitUpdate(boolean success,
                                    String mode,
                                    String stage,
                                    long cost,
                                    int errorCode,
                                    String errorMessage,
                                    long atlasVersion) {
        // The atlasVersion argument is stored under the toVersion key, and success becomes "true"
        // or "false". For example, a cost of 120 and error code 0 are sent as "120" and "0".
        AppMonitor.Stat.commit(MONITOR_NAME, MODULE,
                DimensionValueSet.create()
                        .setValue(TO_VERSION, String.valueOf(atlasVersion))
                        .setValue(STAGE, stage).setValue(MODE, mode)
                        .setValue(COST, String.valueOf(cost))
                        .setValue(SUCCESS, success ? "true" : "false")
                        .setValue(ERROR_CODE, String.valueOf(errorCode))
                        .setValue(ERROR_MSG, errorMessage),
                MeasureValueSet.create());
    }
}
