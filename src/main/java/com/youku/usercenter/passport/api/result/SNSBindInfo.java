package com.youku.usercenter.passport.api.result;

/**
 * Whether a third-party account is bound to the user, and which one.
 */
public class SNSBindInfo extends Result {

    public boolean mBinded;
    public SNSBindInfos.SNSBindItem mBindInfo;
}
