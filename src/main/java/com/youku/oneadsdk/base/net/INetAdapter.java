/*
 * Declares one asynchronous network call taking request options and a callback.
 */
package com.youku.oneadsdk.base.net;

public interface INetAdapter {

    void asyncCall(RequestOptions options, INetCallback callback);
}
