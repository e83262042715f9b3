package com.youku.usercenter.passport.mtop;

/**
 * Session of the signed-in user as a gateway request needs it.
 */
public class PassportLoginContext {

    public String sid;
    public String userId;
    public String nickname;
}
