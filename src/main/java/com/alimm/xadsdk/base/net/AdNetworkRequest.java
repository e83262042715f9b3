/*
 * Collects request settings in one AdNetworkOptions through a fluent Builder, and then passes
 * those options to an INetAdapter's asyncCall together with a callback. The Builder creates the
 * options object once and hands that same reference to each request it builds.
 */
package com.alimm.xadsdk.base.net;

import java.util.Map;

public class AdNetworkRequest {
    private AdNetworkOptions options;

    public AdNetworkOptions getOptions() {
        return options;
    }

    /**
     * Private so that options are set only through Builder.build.
     */
    private void setOptions(AdNetworkOptions options) {
        this.options = options;
    }

    /**
     * When either the options or the adapter is null, nothing happens and the callback is never
     * invoked. The callback itself is passed on without a check.
     */
    public void execute(INetAdapter adapter, INetCallback callback) {
        if (options != null && adapter != null) {
            adapter.asyncCall(options, callback);
        }
    }

    public static class Builder {
        private AdNetworkOptions options;

        /**
         * Options are created up front, so every with-method can write to them without a null
         * check.
         */
        public Builder() {
            options = new AdNetworkOptions();
        }

        public Builder withUrl(String url) {
            options.setUrl(url);
            return this;
        }

        public Builder withConnectTimeout(int connTimeout) {
            options.setConnectTimeout(connTimeout);
            return this;
        }

        public Builder withReadTimeout(int readTimeout) {
            options.setReadTimeout(readTimeout);
            return this;
        }

        public Builder withMethod(String method) {
            options.setMethod(method);
            return this;
        }

        public Builder withAutoRedirect(boolean autoRedirect) {
            options.setAutoRedirect(autoRedirect);
            return this;
        }

        public Builder withRetryTimes(int retryTimes) {
            options.setRetryTimes(retryTimes);
            return this;
        }

        public Builder addHeader(String name, String value) {
            options.addHeader(name, value);
            return this;
        }

        public Builder withParams(Map<String, String> params) {
            options.setParams(params);
            return this;
        }

        public Builder withCharset(String charset) {
            options.setCharset(charset);
            return this;
        }

        /**
         * Every request built from one Builder shares its single options object, so a with-method
         * called after build also changes requests built earlier.
         */
        public AdNetworkRequest build() {
            AdNetworkRequest request = new AdNetworkRequest();
            request.setOptions(options);
            return request;
        }
    }
}
