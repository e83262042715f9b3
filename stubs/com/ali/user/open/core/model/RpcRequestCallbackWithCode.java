// Stand-in for the Alibaba member SDK's request callback (outside code, not served by any registry).
package com.ali.user.open.core.model;

public interface RpcRequestCallbackWithCode {

    void onSuccess(RpcResponse response);

    void onSystemError(String code, RpcResponse response);

    void onError(String code, RpcResponse response);
}
