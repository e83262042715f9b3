/*
 * Wraps a caller's callback so the logger's afterCall sees each response before the caller does;
 * the response is logged even when the caller's callback is null.
 */
package com.youku.network.call;

import com.youku.network.Callback;
import com.youku.network.NetworkResponse;

public class LoggingCallback implements Callback {

    private IMotuLogger logger;

    private Callback callback;

    public LoggingCallback(Callback callback, IMotuLogger logger) {
        this.callback = callback;
        this.logger = logger;
    }

    @Override
    public void onFinish(NetworkResponse response) {
        logAfterCall(response);
        if (callback != null) {
            callback.onFinish(response);
        }
    }

    private void logAfterCall(NetworkResponse response) {
        logger.afterCall(response);
    }
}
