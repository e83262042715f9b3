/*
 * Reads the core count from the Java runtime and total memory from ActivityManager.
 */
package com.youku.core.device;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Hardware figures of the device: CPU cores and total memory in bytes (0 when unknown).
 */
public class SystemInfo {

    public static int getNumberOfCPUCores() {
        return Runtime.getRuntime().availableProcessors();
    }

    public static long getTotalMemory(Context context) {
        if (context == null) {
            return 0;
        }
        // Returns 0 when there is no context or no activity manager, so callers get a number
        // either way.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return 0;
        }
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo.totalMem;
    }
}
