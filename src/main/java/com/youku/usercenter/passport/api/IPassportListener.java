package com.youku.usercenter.passport.api;

/**
 * Told about changes of the login state.
 */
public interface IPassportListener {

    void onUserLogin();

    void onUserLogout();

    void onExpireLogout();

    void onTokenRefreshed(String token);

    void onCookieRefreshed(String cookie);
}
