package com.yc.sdk.base;

import com.youku.core.device.DeviceInfo2;

/**
 * Reads the device figures the player's base SDK works with (CPU cores, total memory) once, when
 * the player starts, so later readers get them from DeviceInfo2's cache.
 */
public class DeviceInfo2Holder {
    private static final DeviceInfo2Holder INSTANCE = new DeviceInfo2Holder();

    private boolean initialized;

    public static DeviceInfo2Holder getInstance() {
        return INSTANCE;
    }

    public synchronized void init() {
        if (initialized) {
            return;
        }
        DeviceInfo2.getCpuCores();
        DeviceInfo2.getTotalMemory();
        initialized = true;
    }
}
