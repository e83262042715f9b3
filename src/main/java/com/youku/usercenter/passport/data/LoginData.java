package com.youku.usercenter.passport.data;

/**
 * What a sign-in request carries: the account (ytid, passport, region), the login type and its
 * code, where it was started from, the device's security tokens and, after a slider check, that
 * check's session id.
 */
public class LoginData {
    public String mYtid;
    public String mLoginType;
    public String mPassport;
    public String mMobileCode;
    public String mCodeLength;
    public String mRegion;
    public String mSendCodeType;
    public String mFrom;
    public String mUMID;
    public String mWua;
    public String mSlideCaptchaSessionId;
}
