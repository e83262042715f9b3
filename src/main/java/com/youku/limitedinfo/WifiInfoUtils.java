/*
 * Returns the Wi-Fi MAC address, SSID and BSSID by fetching the WifiInfoImpl singleton on each
 * call and delegating to it. Unlike DeviceInfoUtils, these methods check no LimitedSDK flag.
 */
package com.youku.limitedinfo;

import com.youku.limitedinfo.impl.WifiInfoImpl;

public class WifiInfoUtils {

    /**
     * 获取WIFI的mac地址。
     */
    public static String getMacAddress() {
        WifiInfoImpl wifiInfo = WifiInfoImpl.getInstance();
        return wifiInfo.getMacAddress();
    }


    /**
     * 返回当前连接的ssid名称
     */
    public static String getSSID() {
        WifiInfoImpl wifiInfo = WifiInfoImpl.getInstance();
        return wifiInfo.getSSID();
    }

    /**
     * 返回当前连接的Bssid地址
     */
    public static String getBSSID() {
        WifiInfoImpl wifiInfo = WifiInfoImpl.getInstance();
        return wifiInfo.getBSSID();
    }
}
