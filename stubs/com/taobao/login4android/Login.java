// Stand-in for the Taobao login SDK's entry point (outside code, not served by any registry): sign-in is not part of
// this build, so a login request is dropped and nobody becomes logged in.
package com.taobao.login4android;

import android.content.Context;
import android.os.Bundle;

import com.ali.user.mobile.callback.CommonDataCallback;
import com.ali.user.mobile.model.CommonCallback;
import com.ali.user.mobile.model.RegistParam;

import java.util.Map;

public class Login {

    private static final int CODE_UNAVAILABLE = -1;
    private static final String MSG_UNAVAILABLE = "sign-in service unavailable";

    public static void login(boolean showUI, Bundle bundle) {
    }

    /** Nobody is logged in, so there is no valid session. */
    public static boolean checkSessionValid() {
        return false;
    }

    public static String getLoginToken() {
        return null;
    }

    public static String getUserId() {
        return null;
    }

    public static String getNick() {
        return null;
    }

    public static String getEmail() {
        return null;
    }

    /** The site of the current session; 0 when there is none. */
    public static int getLoginSite() {
        return 0;
    }

    /** Registration runs on the sign-in server, which is not here: the request is dropped. */
    public static void goRegister(RegistParam param) {
    }

    public static void getLoginMaskPhone(int timeoutSeconds, CommonDataCallback callback) {
        if (callback != null) {
            callback.onFail(CODE_UNAVAILABLE, MSG_UNAVAILABLE);
        }
    }

    public static void onekeyLogin(Context context, Map<String, String> properties, CommonCallback callback) {
        if (callback != null) {
            callback.onFail(CODE_UNAVAILABLE, MSG_UNAVAILABLE);
        }
    }

    /** The tip a successful sign-in shows; there is no sign-in server here, so none. */
    public static SuccessTip getSuccessTip() {
        return null;
    }

    public static class SuccessTip {
        public String title;
        public String content;
        public String submitText;
    }
}
