package com.youku.usercenter.passport.data;

/**
 * Which third-party binding (tlsite) of which account to remove.
 */
public class SNSDeleteBindData {
    public String mTlsite;
    public String mYtid;
    public boolean mNeedBindPassport;
}
