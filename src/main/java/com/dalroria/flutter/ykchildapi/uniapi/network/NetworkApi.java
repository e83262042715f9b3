/*
 * Entry point that packs the loose send arguments into an RVHttpRequest and hands it to
 * HttpRequestDispatcher, which answers through the given callback.
 */
package com.dalroria.flutter.ykchildapi.uniapi.network;

import com.dalroria.flutter.ykchildapi.uniapi.ApiCallback;

import java.util.Map;

public class NetworkApi {

    public void send(String url, String method, int retryCount, int timeout, boolean useCache, boolean isRetry, String header, byte[] payload, Map<String, String> headerMap, ApiCallback callback) {
        RVHttpRequest.Builder builder = RVHttpRequest.builder();
        // isRetry is stored as the request's allowRedirect flag, and the body and header map are
        // stored as given.
        RVHttpRequest request = builder
                .setUrl(url)
                .setMethod(method)
                .setTimeout(timeout)
                .setRetryCount(retryCount)
                .setUseCache(useCache)
                .setAllowRedirect(isRetry)
                .setBody(payload)
                .setHeaders(headerMap)
                .build();
        HttpRequestDispatcher.dispatch(request, callback);
    }


}
