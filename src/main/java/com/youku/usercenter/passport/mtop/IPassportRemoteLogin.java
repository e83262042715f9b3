package com.youku.usercenter.passport.mtop;

import android.os.Bundle;

/**
 * Login as the gateway client sees it: start a login, ask for the session, drop an invalid one.
 */
public interface IPassportRemoteLogin {

    void login(IPassportOnLoginListener onLoginListener, boolean showLoginUI);

    boolean isSessionValid();

    boolean isLogining();

    PassportLoginContext getLoginContext();

    void setSessionInvalid(Bundle headerBundle);
}
