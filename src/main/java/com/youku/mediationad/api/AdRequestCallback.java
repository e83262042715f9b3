package com.youku.mediationad.api;

/**
 * Answer of a mediation request. Callers override the forms they use.
 */
public interface AdRequestCallback {
    default void onSuccess(AdInfo result) {
    }

    default void onSuccess(Object requestObj, Object extraObj, String extraInfo) {
    }

    default void onFailed(int errorCode, String errorMsg) {
    }
}
