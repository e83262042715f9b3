package com.youku.usercenter.passport.result;

/**
 * Result of a login through a third-party site.
 */
public class SNSLoginResult extends LoginResult {

    public boolean mShowNicknamePop;
    public String mOldNickName;
    public String mMaskMobile;
    public String mTuserInfoKey;
}
