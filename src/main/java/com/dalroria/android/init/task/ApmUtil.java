package com.dalroria.android.init.task;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.util.Logger2;

public class ApmUtil {
    private static transient IpChange $ipChange;

    /**
     * Reads the flag from APM's app preferences, and reports false when the key is absent.
     */
    public static boolean isInBackground() {

        if (AndroidInstantRuntime.support($ipChange, "25065")) {
            return ((Boolean) $ipChange.ipc$dispatch("25065", new Object[0])).booleanValue();
        }
        return com.taobao.application.common.AppMonitorProxy.getAppPreferences().getBoolean("isInBackground", false);
    }

    /**
     * Returns the top activity as tracked by APM, and logs it at error level on every call.
     */
    public static Activity getTopActivity() {
        if (AndroidInstantRuntime.support($ipChange, "25063")) {
            return (Activity) $ipChange.ipc$dispatch("25063", new Object[0]);
        }
        Activity topActivity = com.taobao.application.common.AppMonitorProxy.getTopActivity();
        Logger2.e("ApmUtil", "getTopActivity " + topActivity);
        return topActivity;
    }

}
