package com.youku.usercenter.passport.data;

/**
 * Moves a third-party binding (tlsite) to the account ytid, away from the account it is bound to
 * now (its key and key type).
 */
public class SNSSwitchBindData {
    public String mTlsite;
    public String mYtid;
    public String mOpenSid;
    public String mBindedUserKey;
    public String mBindedUserKeyType;
    public String mTUserInfoKey;
}
