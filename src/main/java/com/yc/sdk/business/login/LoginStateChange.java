/*
 * Event payload with the login flag, a numeric source and a logout reason. Source 0 reads as a
 * user login and 1 as an auto login.
 */
package com.yc.sdk.business.login;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 登录状态改变事件
 */
public class LoginStateChange {
    /**
     * 登录状态变化的来源
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface From {
    }

    /**
     * 获取到的状态是否为登录
     */
    public boolean login;
    public int source;
    public String logoutReason;

    public LoginStateChange(boolean login, int source) {
        this.login = login;
        this.source = source;
    }

    @Override
    public String toString() {
        // For example, login=true and source=1 gives "@LoginStateChange login=true from=1 auto
        // login".
        String text = "@LoginStateChange login=" + login + " from=" + source;
        if (source == 1) {
            text += " auto login";
        }
        return text;
    }

    /**
     * 是否是用户手动登录的状态
     */
    public boolean isLogin() {
        return login;
    }

    public boolean isLogout() {
        return !login;
    }

    public boolean isUserLogin() {
        // Any source other than 0 or 1 makes both isUserLogin and isAutoLogin false, even when
        // logged in.
        return login && source == 0;
    }

    /**
     * 是否为自动登录
     */
    public boolean isAutoLogin() {
        return login && source == 1;
    }
}
