// Stand-in for the Alibaba login SDK's answer to the app-launch request (outside code, not served by any registry).
package com.ali.user.mobile.login.model;

import com.ali.user.mobile.rpc.RpcResponse;

public class AppLaunchInfoResponseData extends RpcResponse<AppLaunchInfo> {
}
