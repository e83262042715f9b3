package com.alimm.xadsdk.base.net;

/**
 * Answer of one network call.
 */
public interface INetCallback {
    void onSuccess(AdNetResponse response);

    void onFailed(int errorCode, String message);
}
