// Stand-in for the Alibaba member SDK's response record (outside code, not served by any registry).
package com.ali.user.open.core.model;

public class RpcResponse<T> {

    public int code;
    public String message;
    public T returnValue;
}
