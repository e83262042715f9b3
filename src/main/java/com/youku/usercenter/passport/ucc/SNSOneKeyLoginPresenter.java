/*
 * Login presenter that toasts errors reaching onReceiverOtherError and keeps a NUMBER-type token
 * unchanged across the base parameter update.
 */
package com.youku.usercenter.passport.ucc;

import android.text.TextUtils;

import com.ali.user.mobile.login.presenter.BaseLoginPresenter;
import com.ali.user.mobile.login.ui.BaseLoginView;
import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.rpc.RpcResponse;
import com.ali.user.mobile.rpc.login.model.LoginReturnData;

/**
 * SNS OneKey
 */
public class SNSOneKeyLoginPresenter extends BaseLoginPresenter {
    public SNSOneKeyLoginPresenter(BaseLoginView baseLoginFragment, LoginParam loginParam) {
        super(baseLoginFragment, loginParam);
    }

    /**
     * Toasts message and code only when a viewer exists and the message is non-empty; super is not
     * called, so other cases show nothing.
     */
    @Override
    protected void onReceiverOtherError(RpcResponse<LoginReturnData> returnValue) {
        if (mViewer != null && !TextUtils.isEmpty(returnValue.message)) {
            mViewer.toast(returnValue.message, returnValue.code);
        }
    }

    @Override
    protected void updateLoginParam(LoginParam loginParam, RpcResponse returnValue) {
        String token = "";
        if ("NUMBER".equals(loginParam.tokenType)) {
            token = loginParam.token;
        }
        // A saved NUMBER-type token is restored after this call; an empty token or another type
        // keeps the base result.
        super.updateLoginParam(loginParam, returnValue);
        if (!TextUtils.isEmpty(token)) {
            loginParam.token = token;
        }
    }
}
