/*
 * Applies the screen density setup for an activity and page name by delegating to the shared
 * AutoSizeManager instance, unless the patch hook replaces the call.
 */
package com.dalroria.android.services;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.sdk.business.IAutoSize;
import com.dalroria.android.utils.autosize.AutoSizeManager;

public class ChildAutoSizeService implements IAutoSize {
    private static transient IpChange $ipChange;

    @Override
    public void handleDensity(Activity activity, String pageName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32116")) {
            ipChange.ipc$dispatch("32116", new Object[]{this, activity, pageName});
        } else {
            AutoSizeManager.getInstance().adjustForActivity(activity, pageName);
        }
    }
}
