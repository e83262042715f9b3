package com.youku.usercenter.passport.api.result;

/**
 * Bind state of the user's Taobao account.
 */
public class TaobaoBindInfo extends SNSBindInfo {
}
