package com.youku.usercenter.passport.listener;

/**
 * Told when the user leaves the app from a login screen opened at launch.
 */
public interface IAuthorizeListener {

    void onExitApp();
}
