package com.youku.usercenter.passport.result;

/**
 * Result carrying the authorization code.
 */
public class AuthCodeResult extends Result {

    public String mAuthCode;
}
