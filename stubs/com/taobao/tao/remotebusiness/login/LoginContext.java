// Stand-in for the MTOP business layer's session data (outside code, not served by any registry).
package com.taobao.tao.remotebusiness.login;

public class LoginContext {

    public String sid;
    public String userId;
    public String nickname;
}
