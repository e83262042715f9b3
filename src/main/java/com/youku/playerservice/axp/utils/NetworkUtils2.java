/*
 * Answers connectivity questions from ConnectivityManager's active network and finds a local IPv4
 * address. getIpAddress returns nothing when there is no active network. Otherwise it prefers the
 * Wi-Fi address reported by WifiConnectionInfo and falls back to getLocalIpAddress, which scans
 * the network interfaces. Each public method catches exceptions itself and returns an empty string
 * or false instead of throwing.
 */
package com.youku.playerservice.axp.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.text.format.Formatter;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.limitedinfo.sdk.WifiConnectionInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.List;

public class NetworkUtils2 {
    private static transient IpChange $ipChange;

    public static String getIpAddress(Context context) {
        if (AndroidInstantRuntime.support(NetworkUtils2.$ipChange, "20846")) {
            return (String) NetworkUtils2.$ipChange.ipc$dispatch("20846",
                    new Object[]{context});
        }

        // Stays empty unless an address is found. It is what the method returns when there is no
        // active network or when an exception occurs.
        String ip = "";
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            // Without an active network the method returns "" at once, without asking Wi-Fi or the
            // interfaces.
            if (activeNetworkInfo == null) {
                return ip;
            }

            // 判断WIFI
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            // The WifiManager result is only checked for null; the address itself comes from
            // WifiConnectionInfo. This branch runs whatever the active network's type is.
            if (wifiManager != null) {
                WifiInfo wifiInfo = WifiConnectionInfo.getConnectionInfo();
                if (wifiInfo != null) {
                    String wifiIp = Formatter.formatIpAddress(wifiInfo.getIpAddress());
                    if (!TextUtils.isEmpty(wifiIp) && !"0.0.0.0".equals(wifiIp)) {
                        return wifiIp;
                    }
                }
            }

            // Fall back to the network interfaces
            ip = getLocalIpAddress();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return ip;

    }

    private static String getLocalIpAddress() throws SocketException {
        if (AndroidInstantRuntime.support(NetworkUtils2.$ipChange, "20849")) {
            return (String) NetworkUtils2.$ipChange.ipc$dispatch("20849",
                    new Object[0]);
        }

        // Interfaces and their addresses are visited in enumeration order, and the first
        // non-loopback IPv4 address wins. IPv6 and loopback addresses are skipped, and an empty
        // string means none was found.
        List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
        for (NetworkInterface intf : interfaces) {
            List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
            for (InetAddress addr : addrs) {
                if (!addr.isLoopbackAddress()) {
                    if (addr instanceof Inet4Address) {
                        return addr.getHostAddress();
                    }
                }
            }
        }
        return "";
    }

    /**
     * 网络是否可用
     */
    @SuppressLint("MissingPermission")
    public static boolean isNetworkConnected(Context context) {
        if (AndroidInstantRuntime.support(NetworkUtils2.$ipChange, "20854")) {
            return ((Boolean) NetworkUtils2.$ipChange.ipc$dispatch("20854",
                    new Object[]{context})).booleanValue();
        }

        boolean isNetworkConnected = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            // An active network that exists but is not connected still counts as not connected.
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                isNetworkConnected = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isNetworkConnected;
    }

    /**
     * 是否WIFI
     */
    @SuppressLint("MissingPermission")
    public static boolean isWifi(Context context) {
        if (AndroidInstantRuntime.support(NetworkUtils2.$ipChange, "20863")) {
            return ((Boolean) NetworkUtils2.$ipChange.ipc$dispatch("20863",
                    new Object[]{context})).booleanValue();
        }

        boolean isWifi = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            // Only the active network's type is checked here, not its connection state.
            if (activeNetworkInfo != null && activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                isWifi = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isWifi;
    }

    public static boolean isActiveNetworkWifi(Context context) {
        if (AndroidInstantRuntime.support(NetworkUtils2.$ipChange, "20859")) {
            return ((Boolean) NetworkUtils2.$ipChange.ipc$dispatch("20859",
                    new Object[]{context})).booleanValue();
        }

        boolean isWifi = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null) {
                // Gives the same answer as isWifi but catches Throwable rather than Exception, so
                // errors also become false.
                isWifi = info.getType() == ConnectivityManager.TYPE_WIFI;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return isWifi;
    }
}
