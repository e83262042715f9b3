/*
 * Per-call cookie, user agent, retry count and timeout for a request.
 */
package com.youku.upsplayer.request;

public class RequestOptions {
    public String cookie;
    public String userAgent;
    public int retryTimes;
    public int timeout;
}
