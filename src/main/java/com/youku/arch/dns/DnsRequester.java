package com.youku.arch.dns;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.util.regex.Pattern;

/**
 * Resolves a domain through the system resolver into a DnsRecord: its IPv4 addresses form the
 * first group, IPv6 the second, kept for ten minutes. A failed lookup gives status -102.
 */
public class DnsRequester {
    private static final long EXPIRE_MS = 10 * 60 * 1000L;
    private static final Pattern IPV4 = Pattern.compile("^(25[0-5]|2[0-4]\\d|1?\\d?\\d)(\\.(25[0-5]|2[0-4]\\d|1?\\d?\\d)){3}$");
    private static final Pattern IPV6 = Pattern.compile("^[0-9a-fA-F:]+(%\\w+)?$");

    public DnsRecord request(String domain) {
        DnsRecord record = new DnsRecord();
        record.domain = domain;
        try {
            for (InetAddress address : InetAddress.getAllByName(domain)) {
                if (address instanceof Inet4Address) {
                    record.firstGroupIps.add(address.getHostAddress());
                } else {
                    record.secondGroupIps.add(address.getHostAddress());
                }
            }
            record.status = 0;
            record.expireTime = System.currentTimeMillis() + EXPIRE_MS;
        } catch (Exception e) {
            record.status = -102;
        }
        return record;
    }

    /** A literal IPv4 or IPv6 address. */
    public static boolean isValidIp(String ip) {
        return ip != null && (IPV4.matcher(ip).matches() || (ip.contains(":") && IPV6.matcher(ip).matches()));
    }
}
