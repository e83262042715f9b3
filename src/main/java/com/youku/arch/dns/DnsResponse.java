package com.youku.arch.dns;

/** What the caller reports back after using resolved addresses: the ones that failed, and how. */
public class DnsResponse {
    public IpErrorInfo[] errors;
}
