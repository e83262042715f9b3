// Stand-in for the crash/perf monitoring SDK's business error record (outside code, not served by any
// registry).
package com.alibaba.ha.bizerrorreporter.module;

import java.util.Map;

public class BizErrorModule {
    public AggregationType aggregationType;
    public String businessType;
    public String exceptionCode;
    public String exceptionId;
    public String exceptionDetail;
    public String exceptionVersion;
    public String exceptionArg1;
    public String exceptionArg2;
    public String exceptionArg3;
    public Map<String, Object> exceptionArgs;
    public Thread thread;
    public Throwable throwable;
}
