/*
 * Gets the hardware address of a given network interface from the HardwareAddressProvider
 * singleton, passing on any SocketException it throws.
 */
package com.youku.limitedinfo;

import com.youku.limitedinfo.impl.HardwareAddressProvider;

import java.net.NetworkInterface;
import java.net.SocketException;

public class HardwareAddressUtils {
    /**
     * <p>获取网络接口的硬件地址（MAC地址）</p>
     *
     * @return Mac Address
     */
    public static byte[] getHardwareAddress(NetworkInterface iv) throws SocketException {
        return HardwareAddressProvider.getInstance().getHardwareAddress(iv);
    }
}
