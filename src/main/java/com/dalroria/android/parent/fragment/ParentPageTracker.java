/*
 * Static helpers that report page visibility for the parent fragments. utPageVisible marks the
 * page as appeared in the UT default tracker and then starts an IUTBase session with the page
 * name, SPM and args. trackPageDisappear reports the disappearance through AnalyticsTracker.
 */
package com.dalroria.android.parent.fragment;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.ut.mini.UTAnalytics;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.sdk.business.service.IUTBase;
import com.youku.analytics.AnalyticsTracker;

import java.util.HashMap;

public class ParentPageTracker {
    private static transient IpChange $ipChange;

    public static void trackPageDisappear(Activity activity) {
        if (AndroidInstantRuntime.support($ipChange, "30235")) {
            $ipChange.ipc$dispatch("30235", new Object[]{activity});
        } else {
            AnalyticsTracker.pageDisAppear(activity);
        }
    }

    public static void utPageVisible(Activity activity, String utPageName, String utPageSPM, HashMap<String, String> args) {
        if (AndroidInstantRuntime.support($ipChange, "30236")) {
            $ipChange.ipc$dispatch("30236", new Object[]{activity, utPageName, utPageSPM, args});
            return;
        }
        // Both calls receive the same activity and page name; the SPM and the args map go only to
        // the session start.
        UTAnalytics.getInstance().getDefaultTracker().pageAppearDonotSkip(activity, utPageName);
        ServiceManager.getService(IUTBase.class).startSessionForUt(activity, utPageName, utPageSPM, args);
    }
}
