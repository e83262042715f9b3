package com.youku.limitedinfo.api;

/**
 * Guarded Wi-Fi reads, implemented by com.youku.limitedinfo.impl.WifiInfoImpl.
 */
public interface WifiInfoApi {
    String getSSID();

    String getBSSID();

    String getMacAddress() throws SecurityException;
}
