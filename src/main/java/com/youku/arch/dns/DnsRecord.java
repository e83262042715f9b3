/*
 * Mutable per-domain DNS result: two source groups of ips, an open-DNS list, the chosen ips with
 * parallel source types, and an expiry in epoch millis.
 */
package com.youku.arch.dns;

import java.util.ArrayList;
import java.util.List;

/**
 * Responsible for save dns info in memory.
 */
public class DnsRecord {
    public List<String> ips = new ArrayList<>();
    /**
     * Source type for each chosen ip: 0 first group, 1 second group, 3 open DNS.
     */
    public List<Integer> ipTypes = new ArrayList<>();
    public List<String> firstGroupIps = new ArrayList<>();
    public List<String> secondGroupIps = new ArrayList<>();
    public List<String> openDnsIps = new ArrayList<>();
    public long expireTime;
    public String domain;
    /**
     * 记录状态。
     * 0：正常，-101：有结果时直接使用上次结果，-102：使用openDns结果
     */
    public int status = 0;

}
