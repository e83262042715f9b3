package com.youku.usercenter.passport.result;

/**
 * Result carrying the Taobao login token.
 */
public class TaobaoTokenResult extends Result {

    public String mToken;
}
