/*
 * Builds request settings fluently. Each builder setter writes into one RequestOptions and returns
 * the builder for chaining. build() then hands that same object to a new NetRequest2 through its
 * private setter.
 */
package com.youku.oneadsdk.base.net;

import androidx.annotation.NonNull;

import java.util.Map;

public class NetRequest2 {

    private RequestOptions request;

    /**
     * Private so only the builder can attach options; the reference is stored as given, not
     * copied.
     */
    private void setRequest(RequestOptions request) {
        this.request = request;
    }

    public static class NetRequestBuilder {

        /**
         * Created once per builder and never replaced, so every setter call and every build()
         * share it.
         */
        @NonNull
        private RequestOptions options = new RequestOptions();

        public NetRequestBuilder setUrl(String url) {
            options.setUrl(url);
            return this;
        }

        public NetRequestBuilder setConnectTimeout(int connectTimeout) {
            options.setConnectTimeout(connectTimeout);
            return this;
        }

        public NetRequestBuilder setReadTimeout(int readTimeout) {
            options.setReadTimeout(readTimeout);
            return this;
        }

        public NetRequestBuilder setMethod(String method) {
            options.setMethod(method);
            return this;
        }

        public NetRequestBuilder setAutoRedirect(boolean autoRedirect) {
            options.setAutoRedirect(autoRedirect);
            return this;
        }

        public NetRequestBuilder setRetryTimes(int retryTimes) {
            options.setRetryTimes(retryTimes);
            return this;
        }

        public NetRequestBuilder addHeader(String key, String value) {
            options.addHeader(key, value);
            return this;
        }

        public NetRequestBuilder setParams(Map<String, String> params) {
            options.setParams(params);
            return this;
        }

        public NetRequestBuilder setJsonBody(String jsonBody) {
            options.setJsonBody(jsonBody);
            return this;
        }

        /**
         * Calling build() twice yields two requests holding the same RequestOptions, so a later
         * setter call on this builder changes both.
         */
        public NetRequest2 build() {
            NetRequest2 request = new NetRequest2();
            request.setRequest(options);
            return request;
        }
    }
}
