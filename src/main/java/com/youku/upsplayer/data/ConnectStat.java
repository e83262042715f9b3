package com.youku.upsplayer.data;

import com.youku.upsplayer.module.UpsTimeTraceBean;
import com.youku.upsplayer.module.UtAntiTheaftBean;

import java.util.List;
import java.util.Map;

public class ConnectStat {
    public String host;
    public String errMsg;
    public String url;
    /**
     * Numeric fields default to 0, so 0 means not yet set.
     */
    public int statusCode = 0;
    /** The request got an answer with HTTP 200. */
    public boolean success;
    /** The HTTP code of the answer, or the code of the error that ended the request. */
    public int responseCode;
    // 用户客户端缓存标记
    public boolean fromCache =false;
    public Map<String,String> responseHeaders;
    /**
     * header keeps every value per name, unlike the single-valued responseHeaders.
     */
    public Map<String, List<String>> header;
    public ServerConfig config;
    public long startTime = 0;
    public long endTime = 0;
    /** Time to open the connection, in ms. */
    public long connectTime = 0;
    /** Time from sending the request to the answer's headers, in ms. */
    public long httpConnTime = 0;
    public UpsTimeTraceBean mUpsTimeTraceBean;
    //antiteft参数信息
    public UtAntiTheaftBean antiTheaft = null;

}
