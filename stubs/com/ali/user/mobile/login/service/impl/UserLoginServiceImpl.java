// Stand-in for the Alibaba login SDK's sign-in service (outside code, not served by any registry): sign-in is
// not part of this build, so every request answers with an error and nobody becomes logged in.
package com.ali.user.mobile.login.service.impl;

import com.ali.user.mobile.callback.RpcRequestCallback;
import com.ali.user.mobile.login.model.AppLaunchInfoResponseData;
import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.rpc.login.model.TokenLoginRequest;

public class UserLoginServiceImpl {

    /** Code of every answer: the sign-in server cannot be reached. */
    public static final int CODE_UNAVAILABLE = -1;

    private static final UserLoginServiceImpl INSTANCE = new UserLoginServiceImpl();

    public static UserLoginServiceImpl getInstance() {
        return INSTANCE;
    }

    /** The SDK adds its own device extras to a token request here; its stand-in has none to add. */
    public static void buildExt(TokenLoginRequest request) {
    }

    public void getAppLaunchInfo(LoginParam loginParam, RpcRequestCallback callback) {
        if (callback != null) {
            AppLaunchInfoResponseData response = new AppLaunchInfoResponseData();
            response.code = CODE_UNAVAILABLE;
            response.message = "sign-in service unavailable";
            callback.onError(response);
        }
    }
}
