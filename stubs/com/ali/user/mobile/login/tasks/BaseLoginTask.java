// Stand-in for the Alibaba login SDK's sign-in task base (outside code, not served by any registry): a task names
// its sign-in type and sends its own sign-in request; the request service stand-in answers that sign-in is
// unavailable, so nobody becomes logged in.
package com.ali.user.mobile.login.tasks;

import com.ali.user.mobile.callback.RpcRequestCallback;
import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.rpc.login.model.LoginReturnData;

public abstract class BaseLoginTask {

    protected abstract void invokeLoginRpc(LoginParam loginParam, RpcRequestCallback<LoginReturnData> callback);

    protected abstract String getLoginType();
}
