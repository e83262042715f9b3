// Stand-in for the Alibaba login SDK's SMS sign-in presenter (outside code, not served by any registry): sign-in
// is not part of this build, so no SMS code is sent (no SMS session) and login() fails; nobody becomes logged in.
package com.ali.user.mobile.login.presenter;

import com.ali.user.mobile.login.ui.UserMobileLoginView;
import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.rpc.RpcResponse;
import com.ali.user.mobile.rpc.login.model.LoginReturnData;

public class UserMobileLoginPresenter extends BaseLoginPresenter {

    public UserMobileLoginPresenter(UserMobileLoginView viewer, LoginParam loginParam) {
        super(viewer, loginParam);
    }

    public LoginParam getLoginParam() {
        return mLoginParam;
    }

    /** Puts the number and the typed code (null while only asking for the SMS) into the request. */
    public void buildSMSLoginParam(String account, String code, boolean voice) {
        if (mLoginParam == null) {
            mLoginParam = new LoginParam();
        }
        mLoginParam.loginAccount = account;
        mLoginParam.smsCode = code;
    }

    /** The SMS service is not here: the page hears that the send failed and why. */
    public void sendSMS() {
        RpcResponse<LoginReturnData> response = new RpcResponse<>();
        response.code = -1;
        response.message = "sign-in service unavailable";
        if (mViewer instanceof UserMobileLoginView && mViewer.isActive()) {
            ((UserMobileLoginView) mViewer).onSMSSendFail(response);
        }
        onReceiverOtherError(response);
    }
}
