/*
 * Hooks a call wrapper invokes before a request starts and with its response.
 */
package com.youku.network.call;

import com.youku.network.NetworkResponse;

public interface IMotuLogger {

    void beforeCall(BaseCall call);

    void afterCall(NetworkResponse response);
}
