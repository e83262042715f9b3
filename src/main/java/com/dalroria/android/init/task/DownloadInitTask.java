/*
 * Startup task that looks up the IDownloadBuss service from ServiceManager and calls its init,
 * unless the runtime dispatch takes the call.
 */
package com.dalroria.android.init.task;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.framework.service.ServiceManager;
import com.dalroria.android.init.base.BaseTask;
import com.dalroria.android.playback.download.interfaces.IDownloadBuss;

public class DownloadInitTask extends BaseTask {
    private static transient IpChange $ipChange;

    public DownloadInitTask(String name) {
        super(name);
    }

    @Override
    public void run() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24682")) {
            ipChange.ipc$dispatch("24682", new Object[]{this});
            return;
        }

        // The service is looked up each time the task runs rather than held in a field.
        ServiceManager.getService(IDownloadBuss.class).init();
    }
}
