package com.youku.usercenter.passport.callback;

import com.youku.passport.result.AbsResult;

/**
 * Answer of a login request, with the further steps the server may ask for.
 */
public interface LoginCallback<T extends AbsResult> extends ICallback<T> {

    void onCaptchaRequired(T result);

    void onNeedShowProtocol(T result);

    void onNeedRecommendLogin(T result);

    void onSliderRequired(T result);

    void onVerifyRequired(T result);

    void onRiskIntercept(T result);

    void onBindRequired(T result);
}
