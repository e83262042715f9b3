package com.youku.usercenter.passport.data;

/**
 * What the device check sends: the account, the mobile number with its region, the code received
 * and how it was sent ("mobileCode" or "voiceCode").
 */
public class VerifyDeviceData {

    public String mPassport;
    public String mMobile;
    public String mRegion;
    public String mMobileCode;
    public String mSendCodeType;
    public String mYtid;
}
