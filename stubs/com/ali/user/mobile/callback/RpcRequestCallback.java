// Stand-in for the Alibaba login SDK's request callback (outside code, not served by any registry): a caller
// overrides the outcomes it handles.
package com.ali.user.mobile.callback;

import com.ali.user.mobile.rpc.RpcResponse;

public interface RpcRequestCallback<T> {

    void onSuccess(RpcResponse response);

    default void onSystemError(RpcResponse response) {
    }

    default void onError(RpcResponse response) {
    }
}
