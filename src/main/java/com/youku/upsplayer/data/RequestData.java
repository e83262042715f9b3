/*
 * Mutable public settings for one network request: the target address, timeouts and retries,
 * identity values, cache use and a time trace.
 */
package com.youku.upsplayer.data;

import com.youku.upsplayer.module.UpsTimeTraceBean;

import java.util.HashMap;
import java.util.Map;

public class RequestData {
    public String vid;
    public String url;
    public String method;
    public String path;
    public String scheme;
    public String host;
    public String ip;
    public int priority;
    /**
     * Created empty and final, so it is never null; callers add entries rather than replace the
     * map.
     */
    public final Map<String, String> headers = new HashMap<String, String>();
    public String cookie;
    public int readTimeout;
    public int connectTimeout;
    public boolean useHttps;
    public int retryCount;
    public ServerConfig config;
    public String referer;
    public String clientid;
    public String language;
    public String token;
    public String utid;
    public String ccode;
    public String ckey;
    public boolean isCkeyError;
    public String ckeyErrorMsg;
    public boolean useCache;
    public UpsTimeTraceBean timeTrace;
}
