/*
 * Startup task that runs the base task step first and then passes the application object from
 * AppInfo2 to PushBootstrap.init to start push setup.
 */
package com.dalroria.android.init.task;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.dalroria.android.init.base.BaseTask;
import com.dalroria.android.push.PushBootstrap;
import com.yc.foundation.util.AppInfo2;

public class PushInitTask extends BaseTask {
    private static transient IpChange $ipChange;

    public PushInitTask(String name) {
        super(name);
    }

    @Override
    public void run() {
        IpChange change = $ipChange;
        // When the runtime has a patch for this id, the call is forwarded to it and the local body
        // is skipped.
        if (AndroidInstantRuntime.support(change, "24554")) {
            change.ipc$dispatch("24554", new Object[]{this});
            return;
        }
        super.run();
        PushBootstrap.init(AppInfo2.getApplication());
    }
}
