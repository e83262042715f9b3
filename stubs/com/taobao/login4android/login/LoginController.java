// Stand-in for the Taobao login SDK's login controller (outside code, not served by any registry): sign-in is
// not part of this build, so a login request is dropped and nobody becomes logged in.
package com.taobao.login4android.login;

import android.os.Bundle;

public class LoginController {

    private static final LoginController INSTANCE = new LoginController();

    public static LoginController getInstance() {
        return INSTANCE;
    }

    public void userLogin(boolean showUI) {
    }

    public void userLogin(boolean showUI, boolean fromSwitch, Bundle params) {
    }
}
