package com.youku.usercenter.passport.result;

/**
 * The user's bound account on one third-party site, or null in mBindInfo when none is bound.
 */
public class SNSBindInfo extends Result {

    public SNSBindInfos.SNSBindItem mBindInfo;
}
