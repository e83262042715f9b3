package com.youku.upsplayer.module;

/**
 * Times taken in the steps of one UPS request.
 */
public class UpsTimeTraceBean {
    public long timeGetCkey;
    /** From the ckey to sending the request. */
    public long timeStartRequest;
    public long timeStartParseResult;
    public long timeEndParse;
}
