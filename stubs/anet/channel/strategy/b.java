// Stand-in for the network SDK's HTTP DNS lookup (outside code, not served by any registry): no DNS
// server of its own is asked, so no address is known.
package anet.channel.strategy;

public class b {

    public static String getIpByHttpDns(String host) {
        return null;
    }
}
