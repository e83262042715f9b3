/*
 * Generic callback pair: one method receives a typed result, the other a failure holder.
 */
package com.youku.player2.http.api;

public interface IHttpCallback<T> {
    void onSuccess(T t);
    void onFailed(ApiRuntimeHolder apiRuntimeHolder);
}
