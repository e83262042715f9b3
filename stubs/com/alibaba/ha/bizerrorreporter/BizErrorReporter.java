// Stand-in for the crash/perf monitoring SDK's business error reporter (outside code, not served by any
// registry): errors are written to the log; nothing is sent.
package com.alibaba.ha.bizerrorreporter;

import android.content.Context;
import android.util.Log;

import com.alibaba.ha.bizerrorreporter.module.BizErrorModule;
import com.alibaba.ha.bizerrorreporter.module.SendModule;

public class BizErrorReporter {

    private static final BizErrorReporter INSTANCE = new BizErrorReporter();

    private volatile BizErrorSampling sampling = BizErrorSampling.All;

    public static BizErrorReporter getInstance() {
        return INSTANCE;
    }

    public void openSampling(BizErrorSampling sampling) {
        if (sampling != null) {
            this.sampling = sampling;
        }
    }

    public void send(Context context, BizErrorModule module) {
        if (module == null || sampling == BizErrorSampling.Zero) {
            return;
        }
        SendModule record = new BizErrorBuilder().build(context, module);
        Log.w("BizErrorReporter", "biz error " + record.businessType + ": " + record.sendContent);
    }
}
