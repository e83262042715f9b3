/*
 * Answers network questions for free-flow requests from the active NetworkInfo, which is null on a
 * missing context or any failure, and scans network interfaces for a cellular address. isWifi and
 * isCellularOnly are true only for a connected network of that type. getCellularIpInfo prefers the
 * first IPv4 address and falls back to the first IPv6 one.
 */
package com.youku.phone.freeflow.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.youku.core.context.AppContext;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/** The network facts the free-flow requests carry: Wi-Fi or cellular, and the cellular IP. */
public class NetworkUtils2 {

    /** An address and its family, "ipv4" or "ipv6"; the ip is "" when there is none. */
    public static class IpInfo {
        /**
         * These defaults mean that "no address found" reads as an empty ip of type "ipv4".
         */
        public String ip = "";
        public String type = "ipv4";
    }

    private static NetworkInfo activeNetwork() {
        try {
            Context context = AppContext.getApplication();
            ConnectivityManager manager = context == null ? null
                    : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return manager == null ? null : manager.getActiveNetworkInfo();
        } catch (Throwable e) {
            return null;
        }
    }

    public static boolean isWifi() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** Connected, and over cellular only. */
    public static boolean isCellularOnly() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /** The first address of a cellular interface (rmnet, ccmni, pdp, ...), IPv4 first. */
    public static IpInfo getCellularIpInfo() {
        IpInfo info = new IpInfo();
        try {
            String v6 = null;
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                String name = nif.getName();
                // Skips interfaces that are down, as well as every interface whose name does not
                // start with one of the three cellular prefixes.
                if (!nif.isUp() || name == null || !(name.startsWith("rmnet") || name.startsWith("ccmni") || name.startsWith("pdp"))) {
                    continue;
                }
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (address.isLoopbackAddress() || address.isLinkLocalAddress()) {
                        continue;
                    }
                    if (address instanceof Inet4Address) {
                        info.ip = address.getHostAddress();
                        info.type = "ipv4";
                        return info;
                    } else if (v6 == null) {
                        v6 = address.getHostAddress();
                    }
                }
            }
            if (v6 != null) {
                info.ip = v6;
                info.type = "ipv6";
            }
        } catch (Throwable e) {
            // On any failure the error is reported and whatever info holds is returned; if no IPv4
            // address was set before the failure, that is the empty ipv4 default.
            FreeFlowErrorReporter.reportThrowable(e);
        }
        return info;
    }
}
