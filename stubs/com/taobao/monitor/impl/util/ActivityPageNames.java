// Stand-in for the APM performance monitor SDK (outside code, not served by any registry).
package com.taobao.monitor.impl.util;

import android.app.Activity;

public class ActivityPageNames {
    public static String getPageName(Activity activity) {
        return activity == null ? null : activity.getClass().getName();
    }
}
