// Stand-in for the Alibaba login SDK's login answer record (outside code, not served by any registry).
package com.ali.user.mobile.rpc.login.model;

import com.ali.user.mobile.rpc.RpcResponse;

public class DefaultLoginResponseData extends RpcResponse<LoginReturnData> {
}
