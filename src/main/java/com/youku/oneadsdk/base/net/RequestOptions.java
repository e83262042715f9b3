/*
 * A plain mutable holder: each setter overwrites its field and nothing is checked. Headers live in
 * a map made with the object, so addHeader with a key already present replaces its value, while
 * params are the caller's own map and may be null.
 */
package com.youku.oneadsdk.base.net;

import java.util.HashMap;
import java.util.Map;

/**
 * What an INetAdapter needs to run one ad request: URL, method, timeouts, redirect and retry
 * policy, headers, query params and an optional JSON body.
 */
public class RequestOptions {

    private String mUrl;
    /**
     * The method starts as GET; timeouts and retries start at 0 and redirect at false until set.
     */
    private String mMethod = "GET";
    private int mConnectTimeout;
    private int mReadTimeout;
    private boolean mAutoRedirect;
    private int mRetryTimes;
    private final Map<String, String> mHeaders = new HashMap<>();
    private Map<String, String> mParams;
    private String mJsonBody;

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public String getMethod() {
        return mMethod;
    }

    public void setMethod(String method) {
        mMethod = method;
    }

    public int getConnectTimeout() {
        return mConnectTimeout;
    }

    public void setConnectTimeout(int connectTimeout) {
        mConnectTimeout = connectTimeout;
    }

    public int getReadTimeout() {
        return mReadTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        mReadTimeout = readTimeout;
    }

    public boolean isAutoRedirect() {
        return mAutoRedirect;
    }

    public void setAutoRedirect(boolean autoRedirect) {
        mAutoRedirect = autoRedirect;
    }

    public int getRetryTimes() {
        return mRetryTimes;
    }

    public void setRetryTimes(int retryTimes) {
        mRetryTimes = retryTimes;
    }

    public Map<String, String> getHeaders() {
        // Returns the live map, so a caller's changes to it go into the request.
        return mHeaders;
    }

    public void addHeader(String key, String value) {
        mHeaders.put(key, value);
    }

    public Map<String, String> getParams() {
        return mParams;
    }

    public void setParams(Map<String, String> params) {
        // Keeps the caller's map by reference, so later edits to it show here.
        mParams = params;
    }

    public String getJsonBody() {
        return mJsonBody;
    }

    public void setJsonBody(String jsonBody) {
        mJsonBody = jsonBody;
    }
}
