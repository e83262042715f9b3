/*
 * Receives the outcome of an APM network request: either its response bean or the error raised.
 */
package com.youku.arch.apm.core.net;

public interface INetFetchCallback {
    void onResponse(NetFetchDataResponseBean result);

    void onError(Throwable error);
}
