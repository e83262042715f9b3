package com.fenvevo.android;

/** Records a step's time into {@link OscarDeviceInfo}. */
public class PerfMonitor {
    public static void record(String key, long ns) {
        OscarDeviceInfo.recordTime(key, ns);
    }
}
