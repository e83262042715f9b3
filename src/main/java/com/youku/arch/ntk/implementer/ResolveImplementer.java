package com.youku.arch.ntk.implementer;

/** Descriptions of the network toolkit's resolve task. */
public class ResolveImplementer {

    /** Resolve domain through the listed DNS servers. */
    public static class TaskBean {
        public String domain;
        public int inputType;
        public Dns[] dnsServers;
        public long time;
    }

    /** A DNS server and its address family (4 or 6). */
    public static class Dns {
        public String domain;
        public int type;
    }
}
