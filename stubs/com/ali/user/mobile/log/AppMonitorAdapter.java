// Stand-in for the Alibaba login SDK's monitor adapter (outside code, not served by any registry): hands the
// outcomes on to the app monitor.
package com.ali.user.mobile.log;

import com.alibaba.mtl.appmonitor.AppMonitor;

public class AppMonitorAdapter {

    public static void commitSuccess(String module, String monitorPoint) {
        AppMonitor.Alarm.commitSuccess(module, monitorPoint);
    }

    public static void commitFail(String module, String monitorPoint, String errorCode, String errorMsg) {
        AppMonitor.Alarm.commitFail(module, monitorPoint, errorCode, errorMsg);
    }
}
