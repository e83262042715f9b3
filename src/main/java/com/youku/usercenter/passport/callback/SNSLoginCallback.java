package com.youku.usercenter.passport.callback;

import com.youku.passport.result.AbsResult;

/**
 * Answer of a third-party login. Besides success and failure the server may ask for a further
 * step; a step a caller does not handle is ignored.
 */
public abstract class SNSLoginCallback<T extends AbsResult> implements ICallback<T> {

    public void onNeedRecommendLogin(T result) {
    }

    public void onBindRequired(T result) {
    }

    public void onRiskIntercept(T result) {
    }

    public void onVerifyRequired(T result) {
    }

    public void onCaptchaRequired(T result) {
    }

    public void onSliderRequired(T result) {
    }
}
