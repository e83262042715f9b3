/*
 * On success it passes request info, result and URL; on failure it passes a code and a message.
 */
package com.youku.oneadsdk.base.net;

public interface NetRequestCallback {

    void onSuccess(Object requestInfo, Object result, String url);
    
    void onFailed(int errorCode, String message);
}
