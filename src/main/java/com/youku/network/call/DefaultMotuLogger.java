/*
 * The url and start time saved in beforeCall are read in afterCall, so one instance serves one
 * call at a time and must see beforeCall before afterCall.
 */
package com.youku.network.call;

import com.youku.httpcommunication.HttpLogger;
import com.youku.network.NetworkResponse;

/**
 * Logs an HTTP call: its url before it starts, and its status and time taken after.
 */
public class DefaultMotuLogger implements IMotuLogger {
    private static final String TAG = "HttpCommunication.Call";
    private String url;
    private long startTime;

    @Override
    public void beforeCall(BaseCall call) {
        startTime = System.currentTimeMillis();
        url = call.getRequest() == null ? null : call.getRequest().getUrl();
        HttpLogger.d(TAG, "call start url:" + url);
    }

    @Override
    public void afterCall(NetworkResponse response) {
        long time = System.currentTimeMillis() - startTime;
        // A non-2xx status or a client failure logs as an error with the HTTP status, or -1 when
        // there is no response.
        if (response != null && response.isSuccess()) {
            HttpLogger.d(TAG, "call success url:" + url + " " + time);
        } else {
            HttpLogger.e(TAG, "call fail url:" + url + " " + time + " code:" + (response == null ? -1 : response.getResponseCode()));
        }
    }
}
