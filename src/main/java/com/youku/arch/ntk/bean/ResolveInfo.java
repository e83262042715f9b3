package com.youku.arch.ntk.bean;

/** What one DNS server answered for a domain. */
public class ResolveInfo {
    public String domain;
    public Record[] records;

    public static class Record {
        public String ip;
    }
}
