package com.youku.usercenter.passport;

/**
 * What the passport's web pages may call on the app through the page's JavaScript bridge.
 */
public interface IPassportJSBridge {

    /** A generic call to module.method with JSON params; the answer goes to callbackName. */
    String nativeBypass(String moduleName, String methodName, boolean isSync, String params,
                        String callbackName);

    void onBindMobileSuccess();

    void onVerifyMobileSuccess(String modifyWindowUrl);

    void onModifyNicknameSuccess(String newNickname);

    void onCloseWindow();
}
