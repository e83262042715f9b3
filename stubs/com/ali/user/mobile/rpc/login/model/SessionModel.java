// Stand-in for the Alibaba login SDK's saved session of one account (outside code, not served by any registry).
package com.ali.user.mobile.rpc.login.model;

public class SessionModel {
    public String sid;
    public String userId;
    public String nick;
    public String email;
    public String autoLoginToken;
    /** Seconds since the epoch. */
    public long expires;
}
