package com.youku.usercenter.passport.mtop;

/**
 * Told how a login that a gateway request asked for ended.
 */
public interface IPassportOnLoginListener {

    void onLoginSuccess();

    void onLoginFail();

    void onLoginCancel();
}
