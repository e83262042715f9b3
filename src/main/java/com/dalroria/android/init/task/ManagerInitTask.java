/*
 * Startup task whose run calls FontManager.getInstance and discards the result, so its only effect
 * is whatever getting that instance does; initFonts is called from FontDownloadTask's callback.
 */
package com.dalroria.android.init.task;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.dalroria.android.init.base.BaseTask;
import com.dalroria.android.manager.FontManager;

public class ManagerInitTask extends BaseTask {
    private static transient IpChange $ipChange;

    public ManagerInitTask(String name) {
        super(name);
    }

    @Override
    public void run() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24956")) {
            ipChange.ipc$dispatch("24956", new Object[]{this});
            return;
        }

        FontManager.getInstance();
    }
}
