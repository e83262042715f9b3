// Stand-in for the MTOP business layer's login hook that the app implements (outside code, not served by any registry).
package com.taobao.tao.remotebusiness.login;

import android.os.Bundle;

public interface IRemoteLoginAdapter {

    void login(onLoginListener listener, boolean autoLogin);

    boolean isSessionValid();

    boolean isLogining();

    LoginContext getLoginContext();

    void setSessionInvalid(Bundle bundle);
}
