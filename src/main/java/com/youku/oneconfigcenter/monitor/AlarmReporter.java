/*
 * Sends failure alarms to AppMonitor; reportNotInit raises a fixed OneConfig "read" alarm with
 * code 1001 when configuration is read before initialization.
 */
package com.youku.oneconfigcenter.monitor;

import com.alibaba.mtl.appmonitor.AppMonitor;

public class AlarmReporter {


    public static void commitFail(String module, String monitorPoint, String errorCode, String errorMsg) {
        AppMonitor.Alarm.commitFail(module, monitorPoint, errorCode, errorMsg);
    }

    public static void reportNotInit() {
        commitFail("OneConfig", "read", "1001", "OneConfig not init!");
    }
}
