/*
 * Login presenter that relies on BaseLoginPresenter to update login parameters but keeps a
 * NUMBER-type token unchanged.
 */
package com.youku.usercenter.passport.ucc;

import android.text.TextUtils;

import com.ali.user.mobile.login.presenter.BaseLoginPresenter;
import com.ali.user.mobile.login.ui.BaseLoginView;
import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.rpc.RpcResponse;

public class PasspportSimLoginPresenter extends BaseLoginPresenter {
    public PasspportSimLoginPresenter(BaseLoginView viewer, LoginParam param) {
        super(viewer, param);
    }

    @Override
    protected void updateLoginParam(LoginParam loginParam, RpcResponse returnValue) {
        String token = "";
        if ("NUMBER".equals(loginParam.tokenType)) {
            token = loginParam.token;
        }
        // The token is captured before this call and, when NUMBER-type and non-empty, written back
        // after it, so the base update cannot change it.
        super.updateLoginParam(loginParam, returnValue);
        if (!TextUtils.isEmpty(token)) {
            loginParam.token = token;
        }
    }
}
