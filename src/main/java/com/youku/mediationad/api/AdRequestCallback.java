package com.youku.mediationad.api;

/**
 * Answer of a mediation request. Callers override the success form they use.
 */
public interface AdRequestCallback {
    default void onSuccess(AdInfo result) {
    }

    default void onSuccess(Object requestObj, Object extraObj, String extraInfo) {
    }

    void onFailed(int errorCode, String errorMsg);
}
