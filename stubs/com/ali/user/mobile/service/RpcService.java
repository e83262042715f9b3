// Stand-in for the Alibaba login SDK's server call service interface (outside code, not served by any registry).
package com.ali.user.mobile.service;

import com.ali.user.mobile.callback.RpcRequestCallback;
import com.ali.user.mobile.rpc.RpcRequest;
import com.ali.user.mobile.rpc.RpcResponse;

public interface RpcService {

    /** Calls the server and waits for its answer. */
    <T extends RpcResponse> T post(RpcRequest request, Class<T> responseType);

    /** Calls the server for a user; the answer goes to the callback. */
    void remoteBusiness(RpcRequest request, Class<? extends RpcResponse> responseType, String userId,
            RpcRequestCallback callback);
}
