// Stand-in for the Alibaba login SDK's sign-in presenter (outside code, not served by any registry): sign-in is
// not part of this build, so login() tells the page the service is unavailable and nobody becomes logged in.
package com.ali.user.mobile.login.presenter;

import android.text.TextUtils;
import android.widget.Toast;

import com.ali.user.mobile.login.ui.BaseLoginView;
import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.rpc.RpcResponse;
import com.ali.user.mobile.rpc.login.model.LoginReturnData;

public class BaseLoginPresenter {

    protected static final String TAG = "login.BaseLoginPresenter";

    protected BaseLoginView mViewer;
    public LoginParam mLoginParam;

    public BaseLoginPresenter(BaseLoginView viewer, LoginParam loginParam) {
        mViewer = viewer;
        mLoginParam = loginParam;
    }

    public void login() {
        RpcResponse<LoginReturnData> response = new RpcResponse<>();
        response.code = -1;
        response.message = "sign-in service unavailable";
        onReceiverOtherError(response);
    }

    public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
    }

    protected void dismissLoading() {
        if (mViewer != null && mViewer.isActive()) {
            mViewer.dismissLoading();
        }
    }

    /** Copies what a sign-in answer hands back into the next request's parameters. */
    protected void updateLoginParam(LoginParam loginParam, RpcResponse returnValue) {
    }

    protected void onReceiverOtherError(RpcResponse<LoginReturnData> returnValue) {
        if (mViewer != null && mViewer.isActive() && returnValue != null && !TextUtils.isEmpty(returnValue.message)) {
            mViewer.toast(returnValue.message, Toast.LENGTH_SHORT);
        }
    }

    protected void onReceiveAlert(LoginParam loginParam, RpcResponse response) {
        onReceiverOtherError(response);
    }
}
