package com.youku.httpcommunication;

import android.content.Context;

import com.youku.core.context.AppContext;

/**
 * State shared by the app's HTTP requests: the app context, the signed-in user's cookie (kept up
 * to date by AppPreferences.syncCookies), whether requests send it, and the user agent.
 */
public class HttpCommunication {
    public static Context mContext = AppContext.getApplicationContext();
    public static volatile String cookie;
    public static volatile boolean isLogin;
    public static boolean sendCookie = true;
    public static String userAgent = System.getProperty("http.agent", "");

    /** The cookie while signed in; "" otherwise. */
    public static String getCookie() {
        String c = cookie;
        return isLogin && c != null ? c : "";
    }
}
