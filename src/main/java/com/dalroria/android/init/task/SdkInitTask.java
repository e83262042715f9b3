/*
 * Startup task that records whether this launch counts as a normal boot, judged from stored
 * preference flags, and then initialises ProcessConstant.
 */
package com.dalroria.android.init.task;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.sdk.base.ProcessConstant;
import com.yc.sdk.business.AppPreferences;
import com.dalroria.android.init.HomeBootGuard;
import com.dalroria.android.init.base.BaseTask;

public class SdkInitTask extends BaseTask {
    private static transient IpChange $ipChange;

    public SdkInitTask(String name) {
        super(name);
    }

    @Override
    public void run() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24638")) {
            change.ipc$dispatch("24638", new Object[]{this});
            return;
        }
        // The result is discarded; the call is kept for its side effect ahead of the static flag
        // reads below.
        AppPreferences.getInstance();
        // A normal boot needs both flags clear, e.g. a recorded boot crash alone makes it false.
        HomeBootGuard.setNormalBoot(!AppPreferences.isOrangeForceExceptionBoot() && !AppPreferences.isBootCrash());
        ProcessConstant.init();
    }
}
