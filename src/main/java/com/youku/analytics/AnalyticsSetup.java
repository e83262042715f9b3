package com.youku.analytics;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTTracker;

/** Starts the app's analytics: every event of the default tracker carries the app's and device's ids. */
public class AnalyticsSetup {

    /** Starts analytics; ttid is the install channel, pid the product id. */
    public static void a(Application application, Context context, boolean debug, String appKey, String ttid,
                         String pid) {
        UTAnalytics.getInstance().setAppApplicationInstance4sdk(application, null);
        UTTracker tracker = UTAnalytics.getInstance().getDefaultTracker();
        tracker.setGlobalProperty("ttid", ttid);
        tracker.setGlobalProperty("pid", pid);
    }

    /** Adds the device's model, brand and system version to every event. */
    public static void l(Context context, String appKey, String pid) {
        UTTracker tracker = UTAnalytics.getInstance().getDefaultTracker();
        tracker.setGlobalProperty("pid", pid);
        tracker.setGlobalProperty("device_model", Build.MODEL);
        tracker.setGlobalProperty("brand", Build.BRAND);
        tracker.setGlobalProperty("os_ver", Build.VERSION.RELEASE);
    }
}
