// Stand-in for the Alibaba login SDK's sign-in failure (outside code, not served by any registry).
package com.ali.user.mobile.exception;

import com.ali.user.mobile.rpc.RpcResponse;

public class LoginException<T> {

    private final String message;

    private final int code;
    private final RpcResponse<T> response;

    public LoginException(int code, String message, RpcResponse<T> response) {
        this.message = message;
        this.code = code;
        this.response = response;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return message;
    }

    public RpcResponse<T> getOrinResponse() {
        return response;
    }
}
