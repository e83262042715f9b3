/*
 * MAC address, SSID and BSSID all come back as the shared empty default string.
 */
package com.youku.limitedinfo.sdk;

public class WifiAddressInfo {
    public static String getMacAddress() {
        return Constant.DEFAULT_STRING;
    }

    public static String getSSID() {
        return Constant.DEFAULT_STRING;
    }
    public static String getBSSID() {
        return Constant.DEFAULT_STRING;
    }
}
