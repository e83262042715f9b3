package com.youku.usercenter.passport.callback;

import com.youku.passport.result.AbsResult;

/**
 * Answer of a request for a new captcha picture.
 */
public interface CaptchaResultCallback extends ICallback<AbsResult> {
}
