// Stand-in for the app update SDK (outside code, not served by any registry).
package com.taobao.update.framework;

import android.app.Application;
import android.content.Context;
import com.taobao.update.activitymanager.ActivityStackManager;

/** The update service's runtime values. */
public class UpdateRuntime {
    public static String processName;
    private static Context context;
    private static String serverUrl;
    private static String ttid;
    private static String group;

    public static void init(Application application, String serverUrl, String ttid, String group) {
        context = application;
        UpdateRuntime.serverUrl = serverUrl;
        UpdateRuntime.ttid = ttid;
        UpdateRuntime.group = group;
        ActivityStackManager.getInstance().register(application);
    }

    public static Context getContext() {
        return context;
    }

    public static String getGroup() {
        return group;
    }
}
