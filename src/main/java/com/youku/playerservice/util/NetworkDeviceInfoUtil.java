package com.youku.playerservice.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.vpm.params.NetworkUtils2;

/**
 * The network facts of the device that the play requests and statistics carry: network type,
 * the client IP the UPS saw, the Wi-Fi MAC and the SIM operator.
 */
public class NetworkDeviceInfoUtil {
    private static volatile String clientNetIp = "";

    /** Set from the UPS answer, which reports the client's IP as the server saw it. */
    public static void setClientNetIp(String ip) {
        clientNetIp = ip != null ? ip : "";
    }

    public static String getNetworkType() {
        return NetworkUtils2.getNetworkType();
    }

    /** Empty when the MAC can't be read. */
    public static String getWifiMac() {
        Context context = AppInfoProvider2.getAppContext();
        if (context == null) {
            return "";
        }
        try {
            WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = manager != null ? manager.getConnectionInfo() : null;
            String mac = info != null ? info.getMacAddress() : null;
            return mac != null ? mac : "";
        } catch (RuntimeException e) {
            return "";
        }
    }

    private static String getSimOperator() {
        Context context = AppInfoProvider2.getAppContext();
        if (context == null) {
            return "";
        }
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String operator = manager != null ? manager.getSimOperator() : null;
            return operator != null ? operator : "";
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** "ip=..&mac=..&sim=..". */
    public static String getIpMacSim() {
        return "ip=" + clientNetIp + "&mac=" + getWifiMac() + "&sim=" + getSimOperator();
    }

    public static String getIpMacSimInfo() {
        return getIpMacSim();
    }
}
