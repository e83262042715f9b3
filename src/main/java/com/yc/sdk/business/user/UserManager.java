/*
 * Process-wide singleton that holds the user session and the login observer. init must run first:
 * it wraps the given IVip in a new UserSession and registers the login broadcast receiver. Login
 * checks and opening the login screen go to SdkServiceLocator, while VIP queries go through the
 * session's vip.
 */
package com.yc.sdk.business.user;

import android.content.Context;

import com.yc.sdk.SdkServiceLocator;
import com.yc.sdk.base.UserSession;
import com.yc.sdk.business.login.LoginBroadcastReceiver;
import com.yc.sdk.business.login.LoginObserver;
import com.youku.usercenter.passport.remote.UserInfo;

public class UserManager
{
    private UserSession session;
    private LoginObserver loginState;

    private UserManager()
    {
    }
    /**
     * A second call replaces the session and observer and calls register again.
     */
    public void init(LoginObserver loginObserver, IVip iVip) {
        session = new UserSession(iVip);
        loginState = loginObserver;
        LoginBroadcastReceiver.register();
    }
    /**
     * The holder class is loaded only on the first getInstance call, so the instance is created
     * lazily; class initialisation makes that creation thread-safe.
     */
    private static final class InstanceHolder {
        private static final UserManager INSTANCE = new UserManager();
    }

    public static UserManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public UserSession getSession() {
        return session;
    }

    public boolean isLogin() {
        return SdkServiceLocator.isLogin();
    }

    /**
     * Returns false before init instead of touching the null session.
     */
    public boolean isVip() {
        if (!isInit()) {
            return false;
        }
        return session.vip.isVip();
    }
    /**
     * Silently ignored before init.
     */
    public void setVipInfoState(VipInfoState vipInfoState) {
        if (isInit()) {
            session.vip.setVipInfoState(vipInfoState);
        }
    }
    /**
     * Requires init first; unlike isVip, this method and the name and uid getters use session
     * without the isInit check.
     */
    public void setUserInfo(UserInfo userInfo) {
        session.setUserInfo(userInfo);
    }

    private boolean isInit() {
        return session != null;
    }

    public void goLogin(Context context) {
        SdkServiceLocator.goLogin(context);
    }

    public String getNickName() {
        return session.getNickName();
    }

    public String getUid() {
        return session.getUid();
    }
}
