package com.youku.usercenter.passport.result;

/**
 * What a third-party site answered to an authorization request.
 */
public class SNSAuthResult extends Result {

    public String mTlsite;
    public String mAuthCode;
    public String mTuid;
    public String mAccessToken;
    public String mOpenSid;
}
