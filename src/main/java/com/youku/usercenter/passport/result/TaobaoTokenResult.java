package com.youku.usercenter.passport.result;

/**
 * Result carrying the Taobao login token, the page to open with it and whether the account still
 * has to be bound.
 */
public class TaobaoTokenResult extends Result {

    public String mToken;
    public String mUrl;
    public boolean mNeedBind;
}
