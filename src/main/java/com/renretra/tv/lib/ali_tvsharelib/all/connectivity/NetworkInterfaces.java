/*
 * Finds the live network interface serving a connectivity type and reads its addresses.
 * getInterface walks the system interface list, skipping loopback and down interfaces and those
 * whose name the type's param does not match, and returns the first one with a usable IPv4
 * address. getIpAddress reuses that lookup, while getGatewayAddress goes through
 * LinkPropertiesCompat instead. Each public method requires a non-null type other than NONE.
 */
package com.renretra.tv.lib.ali_tvsharelib.all.connectivity;

import androidx.annotation.Nullable;

import com.renretra.tv.lib.ali_tvsharelib.all.linkprop.LinkPropertiesCompat;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.ConnectivityMgr;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.ConnectivityMgr.ConnectivityType;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Logger2;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Preconditions;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.StringUtils2;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.List;

public class NetworkInterfaces {
    @Nullable
    public static NetworkInterface getInterface(ConnectivityMgr.ConnectivityType connectivityType) {
        Preconditions.checkArgument(connectivityType != null
                && connectivityType != ConnectivityType.NONE);
        Logger2.info("", "hit, type: " + connectivityType);

        NetworkInterface nif = null;
        boolean isFound = false;
        try {
            // NetworkInterface.getNetworkInterfaces may return null when no interfaces are found,
            // and Collections.list then throws the NullPointerException caught below; both
            // failures yield null.
            List<NetworkInterface> nifs = Collections.list(NetworkInterface.getNetworkInterfaces());

            for (NetworkInterface n : nifs) {
                if (n.isLoopback()) {
                    continue;
                }
                if (!n.isUp()) {
                    continue;
                }
                // Which interface names belong to a type is decided by the type's param, not here.
                if (!connectivityType.param().matchesInterface(n.getName())) {
                    continue;
                }

                // An interface with no qualifying IPv4 address, for example one with only IPv6
                // addresses, is passed over and the search goes on to the next match.
                String ipAddress = getIpv4Address(n);
                if (StringUtils2.isNotEmpty(ipAddress)) {
                    isFound = true;
                    Logger2.info("", "network interface: "
                            + n
                            + ", found ip: "
                            + ipAddress);
                    nif = n;
                    break;
                }
            }
        } catch (SocketException e) {
            Logger2.error("", "SocketException: " + e.toString());
        } catch (NullPointerException npe) {
            Logger2.error("", "NullPointerException: " + npe.toString());
        }

        return isFound ? nif : null;
    }

    /**
     * Looks the interface up afresh on each call and returns "" when none matches.
     */
    public static String getIpAddress(ConnectivityMgr.ConnectivityType connectivityType) {
        Preconditions.checkArgument(connectivityType != null
                && connectivityType != ConnectivityType.NONE);
        Logger2.info("", "hit, type: " + connectivityType);

        String ipAddress = "";
        NetworkInterface nif = getInterface(connectivityType);
        if (nif != null) {
            ipAddress = getIpv4Address(nif);
        }

        return ipAddress;
    }

    /**
     * Returns "" when no link properties or no gateway are available; the gateway's host address
     * is returned whatever its address family.
     */
    public static String getGatewayAddress(ConnectivityMgr.ConnectivityType connectivityType) {
        Preconditions.checkArgument(connectivityType != null
                && connectivityType != ConnectivityType.NONE);

        String gatewayAddress = "";
        InetAddress gateway = null;

        LinkPropertiesCompat linkProps = LinkPropertiesCompat.create(connectivityType);
        if (linkProps != null) {
            gateway = linkProps.getGateway();
        }
        if (gateway != null) {
            gatewayAddress = gateway.getHostAddress();
        }

        return gatewayAddress;
    }

    // first routable IPv4 address of the interface, or "" if none
    private static String getIpv4Address(NetworkInterface nif) {
        String ipAddress = null;
        boolean isFound = false;

        List<InetAddress> addrs = Collections.list(nif.getInetAddresses());
        for (InetAddress inaddr : addrs) {
            if (inaddr.isAnyLocalAddress()) {
                continue;
            }

            if (inaddr.isLinkLocalAddress()) {
                continue;
            }

            if (inaddr.isLoopbackAddress()) {
                continue;
            }

            if (inaddr.isMulticastAddress()) {
                continue;
            }

            ipAddress = inaddr.getHostAddress();
            // The IPv4 test is made on the host address text, not on the address object.
            if (!StringUtils2.isIPv4Address(ipAddress)) {
                continue;
            }

            isFound = true;
            break;
        }

        return isFound ? ipAddress : "";
    }
}
