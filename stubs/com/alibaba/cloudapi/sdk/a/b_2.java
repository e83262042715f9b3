// Stand-in for the cloud API gateway SDK's synchronous client (outside code, not served by any registry): no
// gateway is reached, so every request ends as a network-error response (code -1) that callers already handle.
package com.alibaba.cloudapi.sdk.a;

import android.util.Log;

import com.alibaba.cloudapi.sdk.model.c_2;
import com.alibaba.cloudapi.sdk.model.e_2;

public class b_2 {

    private static final String TAG = "ApiGatewayClient";

    private e_2 config;

    /** Sets the client up. */
    protected void a(e_2 config) {
        this.config = config;
    }

    /** Sends the request and waits for the answer. */
    public c_2 a(com.alibaba.cloudapi.sdk.model.b_2 request) {
        if (config == null) {
            throw new IllegalStateException("client not initialised");
        }
        Log.i(TAG, "request to " + config.getHost() + ": no gateway, network error");
        return new c_2(-1, "network error: gateway not available", null);
    }
}
