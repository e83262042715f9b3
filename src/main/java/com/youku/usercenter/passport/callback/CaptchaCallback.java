package com.youku.usercenter.passport.callback;

import com.youku.passport.result.AbsResult;

/**
 * Answer of a request the server may only grant after a captcha or a slider check.
 */
public interface CaptchaCallback<T extends AbsResult> extends ICallback<T> {

    void onCaptchaRequired(T result);

    void onSliderRequired(T result);
}
