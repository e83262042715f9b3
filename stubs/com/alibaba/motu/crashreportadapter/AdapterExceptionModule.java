// Stand-in for the crash report adapter's error record (outside code, not served by any registry).
package com.alibaba.motu.crashreportadapter;

import com.alibaba.motu.crashreportadapter.module.AggregationType;
import com.alibaba.motu.crashreportadapter.module.BusinessType;

import java.util.Map;

public class AdapterExceptionModule {
    public AggregationType aggregationType;
    public BusinessType businessType;
    public String customizeBusinessType;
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
