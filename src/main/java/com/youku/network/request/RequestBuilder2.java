package com.youku.network.request;

import com.youku.network.HttpRequests;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds an {@link HttpRequests} from setters; a header added twice under one name (a second
 * "Cookie") is sent as both values joined by "; ".
 */
public class RequestBuilder2 {
    private final HttpRequests.RequestBuilder builder = new HttpRequests.RequestBuilder();
    private final Map<String, String> headers = new LinkedHashMap<>();

    public RequestBuilder2 setUrl(String url) {
        builder.url(url);
        return this;
    }

    public RequestBuilder2 setMethod(String method) {
        builder.method(method);
        return this;
    }

    public RequestBuilder2 setReadTimeout(int timeout) {
        builder.readTimeout(timeout);
        return this;
    }

    public RequestBuilder2 setConnectTimeout(int timeout) {
        builder.connectTimeout(timeout);
        return this;
    }

    public RequestBuilder2 setRetryTimes(int retryTimes) {
        builder.retryTimes(retryTimes);
        return this;
    }

    /** Bodies are read as UTF-8 by the callers; other charsets are not used. */
    public RequestBuilder2 setCharset(String charset) {
        return this;
    }

    public RequestBuilder2 addHeader(String name, String value) {
        if (name == null || value == null) {
            return this;
        }
        String previous = headers.get(name);
        headers.put(name, previous == null ? value : previous + "; " + value);
        return this;
    }

    public HttpRequests build() {
        builder.headers(headers);
        return builder.build();
    }
}
