package com.youku.upsplayer.module;

/**
 * The UPS service's own data of the answer: session id, times, client address and ad flag.
 */
public class Ups {
    public String psid;
    public String client_ts;
    public String ups_ts;
    public String ups_client_netip;
    public String adv;
}
