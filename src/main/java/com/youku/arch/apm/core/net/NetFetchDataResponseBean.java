package com.youku.arch.apm.core.net;

/** The answer to an APM request: its text and whether the API succeeded. */
public class NetFetchDataResponseBean {
    public String mResponseData;
    public boolean isSuccess;
}
