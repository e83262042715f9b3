/*
 * Constants for finding devices by mDNS: the service name matched in PTR records, the search count
 * and period, the multicast group and a MAC address pattern.
 */
package com.yunos.tvhelper.devmgr.biz.mnds;

import java.util.regex.Pattern;

public class MDNSConstants {
    public static final String SERVICE_NAME = "_alitv_remote_control._tcp.local";

    public static final int MDNS_SEARCH_COUNT = 1;        // MDNS发包次数

    public static final int MDNS_SEARCH_INTERVAL = 5000;  // MDNS 定时搜索周期 ms

    /**
     * Standard IPv4 mDNS multicast group.
     */
    public static final String MULTICAST_ADDRESS = "224.0.0.251";

    /**
     * Six hex byte pairs separated by colons.
     */
    private static final String MAC_PATTERN = "([A-Fa-f\\d]{2}(:)){5}[A-Fa-f\\d]{2}";

    public static Pattern pattern = Pattern.compile(MAC_PATTERN);
}
