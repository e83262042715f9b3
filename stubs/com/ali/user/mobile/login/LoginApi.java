// Stand-in for the Alibaba login SDK's sign-in API (outside code, not served by any registry): sign-in is not part
// of this build, so every request fails at once and nobody becomes logged in.
package com.ali.user.mobile.login;

import com.ali.user.mobile.callback.LoginTasksCallback;
import com.ali.user.mobile.exception.LoginException;
import com.ali.user.mobile.login.ui.BaseLoginView;
import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.model.TrackingModel;

public class LoginApi {

    private static final int CODE_UNAVAILABLE = -1;
    private static final String MSG_UNAVAILABLE = "sign-in service unavailable";
    private static final LoginApi INSTANCE = new LoginApi();

    public enum LoginApiKey {
        fingerLogin
    }

    public static LoginApi getInstance() {
        return INSTANCE;
    }

    public static <T> void autoLogin(LoginParam param, TrackingModel tracking, BaseLoginView view,
                                     LoginTasksCallback<T> callback) {
        fail(callback);
    }

    public <T> void login(LoginApiKey key, LoginParam param, TrackingModel tracking, BaseLoginView view,
                          LoginTasksCallback<T> callback) {
        fail(callback);
    }

    private static <T> void fail(LoginTasksCallback<T> callback) {
        if (callback != null) {
            callback.onFail(new LoginException<T>(CODE_UNAVAILABLE, MSG_UNAVAILABLE, null));
        }
    }
}
