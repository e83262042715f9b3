package com.fenvevo.android;

/** Sets the engine's limits, kept by {@link OscarDeviceInfo}. */
public class OscarConfig {
    public static void setParam(String key, long value) {
        OscarDeviceInfo.setConfig(key, value);
    }
}
