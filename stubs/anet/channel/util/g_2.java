// Stand-in for the network SDK's IP stack probe (outside code, not served by any registry).
package anet.channel.util;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class g_2 {

    /** The device's IP stack: 1 IPv4 only, 2 IPv6 only, 3 both, 0 none found. */
    public static int P() {
        boolean v4 = false;
        boolean v6 = false;
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (ni.isLoopback() || !ni.isUp()) {
                    continue;
                }
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    v4 |= address instanceof Inet4Address;
                    v6 |= address instanceof Inet6Address && !address.isLinkLocalAddress();
                }
            }
        } catch (Exception ignored) {
            // nothing found
        }
        return (v4 ? 1 : 0) | (v6 ? 2 : 0);
    }
}
