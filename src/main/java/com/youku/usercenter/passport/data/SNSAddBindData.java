package com.youku.usercenter.passport.data;

/**
 * Binds a third-party account (tlsite, its user id and token) to the account ytid.
 */
public class SNSAddBindData {
    public String mTlsite;
    public String mYtid;
    public String mAuthCode;
    public String mOpenSid;
    public String mAccessToken;
    public String mTuid;
    public String mFrom;
    public boolean mNeedInteractive;
}
