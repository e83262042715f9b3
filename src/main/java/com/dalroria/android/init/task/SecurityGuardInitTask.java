/*
 * Startup task that starts the security guard library's initialiser with the application from
 * getApp through initializeAsync.
 */
package com.dalroria.android.init.task;

import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.dalroria.android.init.base.BaseTask;

public class SecurityGuardInitTask extends BaseTask {
    private static transient IpChange $ipChange;

    public SecurityGuardInitTask(String name) {
        super(name);
    }

    @Override
    public void run() {
        IpChange change = $ipChange;
        // A patch registered for this id replaces the whole body, so no initialisation happens
        // here then.
        if (AndroidInstantRuntime.support(change, "24448")) {
            change.ipc$dispatch("24448", new Object[]{this});
            return;
        }
        SecurityGuardManager.getInitializer().initializeAsync(getApp());
    }
}
