package com.youku.usercenter.passport.result;

/**
 * Result of a login request.
 */
public class LoginResult extends Result {

    public String mRiskUserInterceptorUrl;
    public int mRiskErrorCode;
    public boolean mNeedBindMobile;
}
