/*
 * Startup task that initializes SlimLadyManager with the application. Only when init2 reports
 * success does it install a ConfigSwitchController and log a success message. The run body is
 * routed through $ipChange when its key is supported.
 */
package com.dalroria.android.slimlady;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.arch.slimlady.SlimLadyManager;
import com.youku.arch.slimlady.controller.ConfigSwitchController;
import com.yc.foundation.util.AppInfo2;
import com.yc.foundation.util.Logger2;
import com.dalroria.android.init.base.BaseTask;

public class SlimLadyInitTask extends BaseTask {
    private static transient IpChange $ipChange;

    public SlimLadyInitTask(String name) {
        super(name);
    }

    @Override
    public void run() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "123")) {
            ipChange.ipc$dispatch("123", new Object[]{this});
            return;
        }
        SlimLadyManager instance = SlimLadyManager.getInstance();
        if (instance.init2(AppInfo2.getApplication())) {
            // Reached only after init2 returns true; on failure run ends without setting a
            // controller or logging.
            instance.setSwitchController(new ConfigSwitchController(true, 1));
            Logger2.error("SlimLadyInit Success!");
        }
    }
}
