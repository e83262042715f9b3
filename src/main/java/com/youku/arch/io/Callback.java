/*
 * Receives the result of a request passed to RequestClient.request, once it is available.
 */
package com.youku.arch.io;

/**
 * 接收请求的结果
 */
public interface Callback {
    void onResponse(IResponse response);
}
