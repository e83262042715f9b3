/*
 * Static helpers that write verbose log lines under one tag, each line holding the URL and a
 * caller-supplied time; logSkip writes nothing.
 */
package com.youku.network.util;

import com.youku.httpcommunication.HttpLogger;
import com.youku.network.HttpRequests;
import com.youku.network.NetworkResponse;

public class HttpLog {
    /**
     * Evaluates to "HttpCommunication.HttpRequests", since getSimpleName drops the package.
     */
    public static final String TAG = "HttpCommunication." + HttpRequests.class.getSimpleName();

    public static void logSuccess(String url, long time) {
        HttpLogger.v(TAG, "Call Success url:" + url + " " + time);
    }

    public static void logFailure(String url, long time) {
        HttpLogger.v(TAG, "Call fail url:" + url + " " + time);
    }

    public static void logSkip(String url, long time) {
    }

    /**
     * response must not be null: isPersistentConnection is called on it and its toString ends the
     * line.
     */
    public static void printResponse(String url, long time, NetworkResponse response) {
        HttpLogger.v(TAG,
                "PrintResponse url:" + url + " isPersistentConnection:" + response.isPersistentConnection() + " " + time + " " + "response:" + response);
    }
}
