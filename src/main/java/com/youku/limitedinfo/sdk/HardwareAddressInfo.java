/*
 * Returns a null hardware address; the body never throws the declared SocketException.
 */
package com.youku.limitedinfo.sdk;

import java.net.SocketException;

public class HardwareAddressInfo {
    public static byte[] getHardwareAddress() throws SocketException {
        return null;
    }
}
