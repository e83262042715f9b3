/*
 * Prepares networking at startup. It creates the cookie sync manager, passes the ttid to the
 * channel layer and initialises the channel with a config built around an app key. The three
 * protocol flags from NetworkConfig are copied only in debug builds or when SPDY is enabled. The
 * last step sets the network log level to 4.
 */
package com.dalroria.android.init.task;

import android.webkit.CookieSyncManager;

import anet.channel.util.ALog;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.sdk.base.AppInfo2;
import com.yc.sdk.base.NetworkConfig;
import com.dalroria.android.DalroRiaApplication;
import com.dalroria.android.init.base.BaseTask;

public class NetworkInitTask extends BaseTask{
    private static transient IpChange $ipChange;

    public NetworkInitTask(String name) {
        super(name);
    }
    @Override
    public void run() {
        IpChange change = $ipChange;
        // When the runtime supports id "24963", the call goes to the change object and none of the
        // network setup runs.
        if (AndroidInstantRuntime.support(change, "24963")) {
            change.ipc$dispatch("24963", new Object[]{this});
            return;
        }
        DalroRiaApplication dalroRiaApplication = getApp();
        CookieSyncManager.createInstance(dalroRiaApplication);
        anet.channel.d_2.setTtid(AppInfo2.getTtid());
        anet.channel.g_2.a(dalroRiaApplication, new anet.channel.c_2.a_2().b("APP_KEY_PLACEHOLDER").a());
        // In a release build with SPDY off, this task copies none of the three flags, so the
        // channel config keeps whatever values it had.
        if((DalroRiaApplication.DEBUG || NetworkConfig.getInstance().protocolConfig.isSpdy)) {
            NetworkConfig config = NetworkConfig.getInstance();
            anetwork.channel.config.a_2.U(config.protocolConfig.isSpdy);
            anetwork.channel.config.a_2.T(config.protocolConfig.sslEnabled);
            anetwork.channel.config.a_2.V(config.protocolConfig.httpsValidationEnabled);
        }
        ALog.setLevel(4);
    }
}
