/*
 * Wraps the app's HttpRequests: the Builder collects a URL and a method, with GET as the default,
 * and build makes a request with retries turned off. asyncCall hands the callback to that request.
 */
package com.youku.phone.freeflow.utils.network;

import com.youku.network.Callback;
import com.youku.network.HttpRequests;

/** A request to a free-flow server, sent through the app's HttpRequests. */
public class FreeFlowHttpCall {
    private final HttpRequests request;

    private FreeFlowHttpCall(HttpRequests request) {
        this.request = request;
    }

    /** Answers on a worker thread. */
    public void asyncCall(Callback callback) {
        request.asyncCall(callback);
    }

    public static class Builder {
        private String url;
        private String method = "GET";

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setMethod(String method) {
            this.method = method;
            return this;
        }

        public FreeFlowHttpCall build() {
            // retryTimes(0) means a failed request is not retried, so each failure reaches the
            // callback once and the caller's stats count one attempt.
            return new FreeFlowHttpCall(new HttpRequests.RequestBuilder().url(url).method(method).retryTimes(0).build());
        }
    }
}
