package com.alimm.xadsdk.base.net;

/**
 * Answer of an ad request: the parsed result, the request it belongs to, and its trace id.
 */
public interface NetRequestCallback {
    void onSuccess(Object result, Object tag, String traceId);

    void onFailed(int errorCode, String message);
}
