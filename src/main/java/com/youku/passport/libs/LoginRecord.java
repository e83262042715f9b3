package com.youku.passport.libs;

/**
 * When the user last signed in, and with which login type.
 */
public class LoginRecord {

    public long loginTime;
    public String loginType;
}
