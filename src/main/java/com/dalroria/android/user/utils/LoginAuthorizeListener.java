package com.dalroria.android.user.utils;

import com.yc.foundation.util.Logger2;
import com.yc.module.simplebase.babyinfo.BabyInfoControl;
import com.yc.sdk.business.login.LoginObserver;

/**
 * The login observer that UserManager keeps: after a login the signed-in account's baby info is
 * fetched from the server; a logout is only logged, the local baby info stays.
 */
public class LoginAuthorizeListener extends LoginObserver {
    private static final String TAG = "LoginAuthorizeListener";

    @Override
    protected void onLogin() {
        Logger2.d(TAG, "onLogin");
        BabyInfoControl.fetchNet();
    }

    @Override
    protected void onLogoutState(boolean userOperate) {
        Logger2.d(TAG, "onLogout userOperate=" + userOperate);
    }
}
