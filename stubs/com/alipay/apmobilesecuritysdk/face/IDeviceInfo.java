// Stand-in for the Alipay SDK (outside code, not served by any registry).
package com.alipay.apmobilesecuritysdk.face;

public interface IDeviceInfo {
    String getImei();

    String getHardwareAddress();

    String getAndroidId();

    String getSubscriberId();
}
