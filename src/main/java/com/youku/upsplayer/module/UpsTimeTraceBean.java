package com.youku.upsplayer.module;

/**
 * Times taken in the steps of one UPS request.
 */
public class UpsTimeTraceBean {
    public long timeGetCkey;
    public long timeStartParseResult;
    public long timeEndParse;
}
