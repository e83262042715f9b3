package com.youku.arch.ntk.bean;

/** The answers of a resolve task, one per DNS server asked. */
public class ResolveResultInfo {
    public ResolveInfo[] resolveInfos = new ResolveInfo[0];
}
