/*
 * The api name and start time saved in beforeCall are read in afterCall, so one instance serves
 * one call at a time, with beforeCall coming first.
 */
package com.youku.network.call;

import com.youku.httpcommunication.HttpLogger;
import com.youku.network.NetworkResponse;

/**
 * Logs an mtop call: its api and version before it starts, and its outcome and time taken after.
 */
public class MtopMotuLogger implements IMotuLogger {
    private static final String TAG = "HttpCommunication.MtopCall";
    private String api;
    private long startTime;

    @Override
    public void beforeCall(BaseCall call) {
        startTime = System.currentTimeMillis();
        // For example, api "mtop.a" version "1.0" is logged as "mtop.a/1.0". It is null when the
        // call has no request.
        api = call.getRequest() == null ? null : call.getRequest().getApiName() + "/" + call.getRequest().getVersion();
        HttpLogger.d(TAG, "call start api:" + api);
    }

    @Override
    public void afterCall(NetworkResponse response) {
        long time = System.currentTimeMillis() - startTime;
        // A non-2xx status or a client failure logs as an error with the response's error message,
        // or null when there is none.
        if (response != null && response.isSuccess()) {
            HttpLogger.d(TAG, "call success api:" + api + " " + time);
        } else {
            HttpLogger.e(TAG, "call fail api:" + api + " " + time + " " + (response == null ? null : response.getErrorMessage()));
        }
    }
}
