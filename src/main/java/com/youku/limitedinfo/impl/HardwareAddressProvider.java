package com.youku.limitedinfo.impl;

import com.youku.limitedinfo.LimitedSDK;
import com.youku.limitedinfo.sdk.HardwareAddressInfo;

import java.net.NetworkInterface;
import java.net.SocketException;

/**
 * Hardware (MAC) address of a network interface: null in blocking mode or for a null interface,
 * else what HardwareAddressInfo reports.
 */
public class HardwareAddressProvider {
    private static final HardwareAddressProvider INSTANCE = new HardwareAddressProvider();

    public static HardwareAddressProvider getInstance() {
        return INSTANCE;
    }

    public byte[] getHardwareAddress(NetworkInterface iv) throws SocketException {
        if (iv == null || LimitedSDK.INSTANCE.mBlockingMode) {
            return null;
        }
        return HardwareAddressInfo.getHardwareAddress();
    }
}
