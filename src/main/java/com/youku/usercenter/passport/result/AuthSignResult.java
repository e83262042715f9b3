package com.youku.usercenter.passport.result;

/**
 * Result carrying the authorization signature.
 */
public class AuthSignResult extends Result {

    public String mAuthSign;
}
