// Stand-in for the crash/perf monitoring SDK's ready-to-send record (outside code, not served by any
// registry).
package com.alibaba.ha.bizerrorreporter.module;

public class SendModule {
    public String businessType;
    public String aggregationType;
    public int eventId;
    public String sendFlag;
    public String sendContent;
}
