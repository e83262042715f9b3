package com.youku.usercenter.passport.result;

/**
 * Result of asking for a verification code by SMS.
 */
public class SMSResult extends Result {

    public String mMobile;
    public String mRegion;
}
