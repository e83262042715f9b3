// Stand-in for the Alibaba login SDK's server answer filter (outside code, not served by any registry).
package com.ali.user.mobile.rpc.filter;

import com.ali.user.mobile.rpc.RpcResponse;

public interface IAfterFilter {

    String doAfter(RpcResponse response);
}
