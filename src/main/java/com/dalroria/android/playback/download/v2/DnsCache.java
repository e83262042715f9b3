package com.dalroria.android.playback.download.v2;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Host name to address cache for download connections. A host is looked up once and its IPv4
 * address reused; a host that does not resolve (or only to IPv6) is used as given.
 */
public class DnsCache {

    private static final Map<String, String> CACHE = new ConcurrentHashMap<>();

    public static String resolveHost(String host) {
        if (host == null || host.isEmpty()) {
            return host;
        }
        String address = CACHE.get(host);
        if (address != null) {
            return address;
        }
        try {
            InetAddress inetAddress = InetAddress.getByName(host);
            if (inetAddress instanceof Inet4Address) {
                address = inetAddress.getHostAddress();
                CACHE.put(host, address);
                return address;
            }
        } catch (UnknownHostException e) {
            // unresolved: the caller connects by name
        }
        return host;
    }
}
