package com.youku.usercenter.passport.result;

/**
 * A captcha picture the user has to solve.
 */
public class CaptchaResult extends Result {

    public String mCaptchaKey;
    public byte[] mCaptchaData;
    public long mCaptchaExpireTime;
}
