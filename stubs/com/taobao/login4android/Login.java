// Stand-in for the Taobao login SDK's entry point (outside code, not served by any registry): sign-in is not part of
// this build, so a login request is dropped and nobody becomes logged in.
package com.taobao.login4android;

import android.os.Bundle;

public class Login {

    public static void login(boolean showUI, Bundle bundle) {
    }
}
