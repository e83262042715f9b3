/*
 * Makes one AnalyticsSetup.l call with the application and pid, either as a startup task through
 * run or directly through the static initDeviceInfo.
 */
package com.dalroria.android.init.task;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.sdk.base.AppInfo2;
import com.dalroria.android.init.base.BaseTask;

public class DeviceInfoInitTask extends BaseTask {
    private static transient IpChange $ipChange;

    public DeviceInfoInitTask(String name) {
        super(name);
    }

    @Override
    public void run() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24624")) {
            ipChange.ipc$dispatch("24624", new Object[]{this});
            return;
        }
        com.youku.analytics.AnalyticsSetup.l(getApp(), "", AppInfo2.getPid());
    }

    /**
     * Static twin of run: it makes the same call but gets the application through BaseTask.getApp,
     * so no task instance is needed.
     */
    public static void initDeviceInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24621")) {
            ipChange.ipc$dispatch("24621", new Object[0]);
            return;
        }
        com.youku.analytics.AnalyticsSetup.l(BaseTask.getApp(), "", AppInfo2.getPid());
    }
}
