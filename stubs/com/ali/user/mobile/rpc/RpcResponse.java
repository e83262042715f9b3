// Stand-in for the Alibaba login SDK's server answer record (outside code, not served by any registry).
package com.ali.user.mobile.rpc;

public class RpcResponse<T> {

    public int code;
    public String message;
    public String actionType;
    public T returnValue;
}
