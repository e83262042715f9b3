// Stand-in for the MTOP business layer's login callback (outside code, not served by any registry).
package com.taobao.tao.remotebusiness.login;

public interface onLoginListener {

    void onLoginSuccess();

    void onLoginFail();
}
