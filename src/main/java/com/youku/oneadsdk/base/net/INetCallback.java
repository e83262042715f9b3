/*
 * Callback reporting either a response or an error code with message.
 */
package com.youku.oneadsdk.base.net;

/**
 * 网络请求
 */
public interface INetCallback {
    void onSuccess(NetResponse result);

    void onFailed(int errorCode, String message);
}
