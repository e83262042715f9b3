/*
 * Holds the settings of one outgoing HTTP call and is built only through Builder, because the
 * constructor is private. The builder creates one instance up front and its setters write straight
 * into it. build returns that same object, so setters called after build still change the built
 * request, and the headers map and body array are kept by reference. DefaultHttpAdapter reads the
 * URL, method, headers, body, timeout and retry count.
 */
package com.dalroria.flutter.ykchildapi.uniapi.network;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.Map;

public class RVHttpRequest {
    private String url;
    private String method;
    private Map<String, String> headers;
    private byte[] body;
    private int retryCount;
    /**
     * A long here, but the adapter narrows it to int for the connect timeout.
     */
    private long timeout;
    private boolean useCache;
    private boolean allowRedirect;

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        // A null or empty method falls back to "GET", so callers can leave it unset.
        return TextUtils.isEmpty(method) ? "GET" : method;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public byte[] getBody() {
        return body;
    }

    public long getTimeout() {
        return timeout;
    }

    public int getRetryCount() {
        return retryCount;
    }

    private RVHttpRequest() {

    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private RVHttpRequest request;

        /**
         * The single instance every setter mutates and build later returns.
         */
        public Builder() {
            request = new RVHttpRequest();
        }

        public Builder setUrl(String url) {
            request.url = url;
            return this;
        }
        public Builder setMethod(String method) {
            request.method = method;
            return this;
        }

        /**
         * The map is stored as passed, not copied; later changes by the caller show up in the
         * request.
         */
        public Builder setHeaders(@NonNull Map<String, String> headers) {
            request.headers = headers;
            return this;
        }

        public Builder setBody(byte[] body) {
            request.body = body;
            return this;
        }

        public Builder setTimeout(long timeout) {
            request.timeout = timeout;
            return this;
        }

        public Builder setAllowRedirect(boolean allowRedirect) {
            request.allowRedirect = allowRedirect;
            return this;
        }

        public Builder setUseCache(boolean useCache) {
            request.useCache = useCache;
            return this;
        }

        public Builder setRetryCount(int retryCount) {
            request.retryCount = retryCount;
            return this;
        }

        /**
         * Returns the builder's own instance rather than a copy, so calling build twice gives the
         * same object.
         */
        public RVHttpRequest build() {
            return request;
        }
    }
}
