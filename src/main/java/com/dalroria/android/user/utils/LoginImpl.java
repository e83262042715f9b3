/*
 * Adapts the app's own login state to the remote-business login interface, so request layers can
 * ask whether a session exists and get the user id, nickname and session token. Login status comes
 * from SdkServiceLocator.isLogin and the token from PassportManager. No login flow is started
 * here, so login only reports the current state to the listener. getLoginContext builds the
 * context under a class-wide lock that all instances share.
 */
package com.dalroria.android.user.utils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.taobao.tao.remotebusiness.login.IRemoteLoginAdapter;
import com.taobao.tao.remotebusiness.login.LoginContext;
import com.taobao.tao.remotebusiness.login.onLoginListener;
import com.yc.sdk.SdkServiceLocator;
import com.youku.usercenter.passport.PassportManager;

import java.util.Date;

public class LoginImpl implements IRemoteLoginAdapter {
    public static final String TAG = LoginImpl.class.getSimpleName();

    private Context mContext;

    /**
     * Static, so getLoginContext calls from every instance are serialized together.
     */
    private static Object LOCK = new Object();

    public LoginImpl(Context ctx) {

        if (ctx != null) {
            // Keeps the application context rather than the passed one. Falls back to
            // AppInfo2.getApplication() when ctx is null.
            mContext = ctx.getApplicationContext();
        } else {
            mContext = com.yc.foundation.util.AppInfo2.getApplication();
        }
    }

    @Override
    public void setSessionInvalid(Bundle bundle) {

        // Header values are read only for a logged-in user. A non-numeric x-session-ret, or a Date
        // value the Date(String) constructor cannot parse (it throws IllegalArgumentException), is
        // caught and printed instead of propagating.
        if (isLogin()) {
            String ret = bundle.getString("x-session-ret");
            String datastr = bundle.getString("Date");
            if (!TextUtils.isEmpty(ret)) {
                try {
                    int errorCode = Integer.parseInt(ret);

                    if (!TextUtils.isEmpty(datastr)) {
                        new Date(datastr).getTime();
                    }
                    String msg = "mtop setSessionInvalid errorCode = " + errorCode;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void login(onLoginListener listener, boolean autoLogin) {
        // When the user is not logged in, the listener is told the login failed.
        if (isLogin()) {
            if (isLogin()) {
                listener.onLoginSuccess();
            } else {
                mOnLoginListener = listener;
            }
        } else {
            mOnLoginListener = listener;
            listener.onLoginFail();
        }
    }

    /**
     * Receives the listener passed to login whenever the user is not logged in.
     */
    private onLoginListener mOnLoginListener;

    @Override
    public boolean isSessionValid() {
        return isLogin();
    }

    @Override
    public boolean isLogining() {
        // Always false: this adapter never reports a login in progress.
        return false;
    }

    /**
     * 未登录或没有有效sid时返回null
     */
    @Override
    public LoginContext getLoginContext() {
        LoginContext loginContext = null;
        synchronized (LOCK) {
            boolean isLogined = isLogin();
            if (isLogined) {
                String sid = getSessionToken();
                // Returning from inside the synchronized block releases LOCK. A logged-in user
                // without a token or uid yields null, and a logged-out user also gets null through
                // the initial value.
                if (sid == null || TextUtils.isEmpty(com.yc.sdk.business.user.UserManager.getInstance().getUid())) {
                    return null;
                }
                loginContext = new LoginContext();
                loginContext.userId = com.yc.sdk.business.user.UserManager.getInstance().getUid();
                loginContext.nickname = com.yc.sdk.business.user.UserManager.getInstance().getNickName();
                loginContext.sid = sid;
            }
        }
        return loginContext;
    }

    /**
     * 取sid
     */
    private String getSessionToken() {
        String uri = null;
        try {
            // Any exception from the passport lookup is printed and turns into a null token.
            uri = PassportManager.getInstance().getSToken();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uri;
    }

    private boolean isLogin() {
        return SdkServiceLocator.isLogin();
    }
}
