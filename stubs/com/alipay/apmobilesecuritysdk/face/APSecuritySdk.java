// Stand-in for the Alipay SDK (outside code, not served by any registry).
package com.alipay.apmobilesecuritysdk.face;

/** The Alipay device-security SDK: keeps the device info source; nothing is sent. */
public class APSecuritySdk {
    private static IDeviceInfo deviceInfo;

    public static void registerDeviceInfo(IDeviceInfo info) {
        deviceInfo = info;
    }
}
