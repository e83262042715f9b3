// Stand-in for the Alibaba login SDK's sign-in result handler (outside code, not served by any registry): sign-in
// is not part of this build, so no session is made from an answer and the app hears that the sign-in failed.
package com.ali.user.mobile.base.helper;

import com.ali.user.mobile.rpc.login.model.LoginReturnData;

import java.util.Map;

public class LoginDataHelper {

    public static final int CODE_UNAVAILABLE = -1;

    public static void processLoginReturnData(boolean broadcast, LoginReturnData data, Map<String, String> customInfo) {
        if (broadcast) {
            BroadCastHelper.sendLoginFailBroadcast(CODE_UNAVAILABLE, "sign-in service unavailable");
        }
    }
}
