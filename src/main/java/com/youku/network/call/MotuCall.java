/*
 * Decorates a BaseCall with logging: beforeCall runs before each sync or async dispatch, and
 * afterCall runs on the returned response or, for async calls, through a LoggingCallback when the
 * response arrives. The logger kind is chosen once, in the constructor, from the call's class.
 */
package com.youku.network.call;

import com.youku.network.Callback;
import com.youku.network.NetworkResponse;

public class MotuCall implements Call {

    private BaseCall call;

    private IMotuLogger logger;

    public MotuCall(BaseCall call) {
this.call = call;
        initLogger();
    }

    /**
     * An MtopCall gets MtopMotuLogger; every other BaseCall subclass gets DefaultMotuLogger.
     */
    private void initLogger() {
        if (call instanceof MtopCall)
            logger = new MtopMotuLogger();
        else
            logger = new DefaultMotuLogger();
    }

    @Override
    public NetworkResponse syncCall() {
        logBeforeCall();
        NetworkResponse response = call.syncCall();
        afterCall(response);
        return response;
    }

    @Override
    public void asyncCall(Callback callback) {
        logBeforeCall();
        call.asyncCall(new LoggingCallback(callback, logger));
    }

    @Override
    public void asyncUICall(Callback callback) {
        logBeforeCall();
        call.asyncUICall(new LoggingCallback(callback, logger));
    }

    @Override
    public void cancel() {
call.cancel();
    }

    public void logBeforeCall() {
        logger.beforeCall(call);
    }

    public void afterCall(NetworkResponse response) {
        logger.afterCall(response);
    }
}
