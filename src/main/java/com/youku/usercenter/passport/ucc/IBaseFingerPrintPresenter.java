/*
 * Declares a single no-argument callback, onAuthenticationSucceeded, for presenters to implement.
 */
package com.youku.usercenter.passport.ucc;

public interface IBaseFingerPrintPresenter {
    void onAuthenticationSucceeded();
}
