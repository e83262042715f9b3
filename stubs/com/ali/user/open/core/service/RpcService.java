// Stand-in for the Alibaba member SDK's request service (outside code, not served by any registry): AliMemberSDK
// hands out no service here, so no request is sent.
package com.ali.user.open.core.service;

import com.ali.user.open.core.model.RpcRequest;
import com.ali.user.open.core.model.RpcRequestCallbackWithCode;

public interface RpcService {

    void remoteBusiness(RpcRequest request, Class<?> responseType, RpcRequestCallbackWithCode callback);
}
