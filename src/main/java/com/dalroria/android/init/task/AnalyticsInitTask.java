/*
 * Sets up analytics at startup, with two record calls around the setup steps. It calls
 * AnalyticsSetup.a with the application, the debug flag, ttid and pid, then gives the instance
 * from a_2.a() an app key and the application context. NobelManagerImpl starts only in the main
 * process, and GlobalFlags.active is set after all of these steps.
 */
package com.dalroria.android.init.task;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.sdk.base.AppInfo2;
import com.yc.sdk.base.GlobalFlags;
import com.dalroria.android.DalroRiaApplication;

/**
 * Analytics
 */
public class AnalyticsInitTask {
    private static transient IpChange $ipChange;

    public static void initAnalytics(DalroRiaApplication application, boolean isMainProcess) {
        IpChange ipChange = $ipChange;
        // If AndroidInstantRuntime supports this key for $ipChange, the arguments go to
        // ipc$dispatch and none of the setup below runs.
        if (AndroidInstantRuntime.support(ipChange, "25085")) {
            ipChange.ipc$dispatch("25085", new Object[]{application, isMainProcess});
            return;
        }

        application.record("");

        com.youku.analytics.AnalyticsSetup.a(application, application, DalroRiaApplication.DEBUG, "",
                AppInfo2.getTtid(), AppInfo2.getPid());
        com.alibaba.analytics.core.a_2.a().setAppKey("");
        com.alibaba.analytics.core.a_2.a().setContext(application);

        if (isMainProcess) {
            com.youku.nobelsdk.NobelManagerImpl.getInstance().init(application, "youku_abtest_config", null);
        }

        application.record("");
        GlobalFlags.active = true;

        com.alibaba.analytics.utils.p.getImei(application);
        com.alibaba.analytics.utils.p.getImsi(application);
    }

}
