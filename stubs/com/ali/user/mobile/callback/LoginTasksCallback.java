// Stand-in for the Alibaba login SDK's sign-in task callback (outside code, not served by any registry).
package com.ali.user.mobile.callback;

import com.ali.user.mobile.exception.LoginException;
import com.ali.user.mobile.rpc.RpcResponse;

public interface LoginTasksCallback<T> {

    void onSuccess(RpcResponse<T> response);

    void onFail(LoginException<T> loginException);

    void onCancel();
}
