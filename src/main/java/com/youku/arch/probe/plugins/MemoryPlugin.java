/*
 * Fills the available-memory and low-memory fields of a NetCostInfo from ActivityManager, and
 * keeps a text of what it found for later reading.
 */
package com.youku.arch.probe.plugins;

import android.app.ActivityManager;
import android.content.Context;

import com.youku.arch.netinfo.NetCostInfo;

/** Probes the device's memory: what is free and whether the system considers it low. */
public class MemoryPlugin extends BasePlugin {
    /**
     * volatile, so a reader on another thread sees the latest text; empty before the first
     * collect.
     */
    private volatile String memoryInfo = "";
    public static final String NAME = "memory";

    public MemoryPlugin(Context context) {
        super(context);
    }

    @Override
    public NetCostInfo collect(NetCostInfo cost) {
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            manager.getMemoryInfo(info);
            // Bytes to whole megabytes, rounded down: 3,221,225,472 bytes gives 3072.
            cost.availMemoryMb = info.availMem / (1024 * 1024);
            cost.lowMemory = info.lowMemory;
        } catch (Throwable ignored) {
        }
        // Built even after a failure, from whatever values cost already held.
        memoryInfo = "availMemoryMb:" + cost.availMemoryMb + ",lowMemory:" + cost.lowMemory;
        return cost;
    }

    /** What the last collect found. */
    public String getMemoryInfo() {
        return memoryInfo;
    }
}
