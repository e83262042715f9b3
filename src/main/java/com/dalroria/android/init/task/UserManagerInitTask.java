/*
 * Sets up user state at startup in a fixed order. Locally cached baby info is fetched first, then
 * UserManager is initialized with a login listener and a VIP state holder. Finally the passport
 * initializer and the legacy passport initializer both run against the application.
 */
package com.dalroria.android.init.task;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.util.AppInfo2;
import com.yc.foundation.util.Logger2;
import com.yc.module.simplebase.babyinfo.BabyInfoControl;
import com.yc.sdk.business.user.UserManager;
import com.dalroria.android.init.base.BaseTask;
import com.dalroria.android.user.utils.LegacyPassportInitializer;
import com.dalroria.android.user.utils.LoginAuthorizeListener;
import com.dalroria.android.user.utils.PassportInitializer;
import com.dalroria.android.vip.VipStateHolder;

public class UserManagerInitTask extends BaseTask {
    private static transient IpChange $ipChange;

    public UserManagerInitTask(String name, int priority, boolean runOnMainThread) {
        super(name, priority, runOnMainThread);
    }

    @Override
    public void run() {
        if (AndroidInstantRuntime.support($ipChange, "24931")) {
            $ipChange.ipc$dispatch("24931", new Object[]{this});
            return;
        }
        BabyInfoControl.fetchLocal();
        UserManager.getInstance().init(new LoginAuthorizeListener(), new VipStateHolder());
        // A failure in the first passport init is logged with its message and does not stop the
        // legacy init that follows; exceptions from the other calls are not caught here.
        try {
            PassportInitializer.initPassport(AppInfo2.getApplication());
        } catch (Exception e) {
            Logger2.e("UserManagerInitTask", "PassportInit fail, " + e.getMessage());
        }
        LegacyPassportInitializer.initPassport(AppInfo2.getApplication());
        // Logged only when every step before it has returned.
        Logger2.d("UserManagerInitTask", "end");
    }
}
