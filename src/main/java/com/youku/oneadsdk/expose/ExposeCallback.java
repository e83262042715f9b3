/*
 * Callback for an expose request: an id with response, or an error.
 */
package com.youku.oneadsdk.expose;

import com.youku.oneadsdk.base.net.NetResponse;

/**
 * 曝光回调接口
 */
public interface ExposeCallback {

    void onSucceed(int id, NetResponse response);

    void onFail(int errorCode, String message);
}
