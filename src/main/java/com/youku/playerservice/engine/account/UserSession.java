/*
 * Static wrappers around login and device-info queries. They turn any Throwable, including linkage
 * errors, into a default: false for the login and VIP checks, null for the user id and ytid.
 */
package com.youku.playerservice.engine.account;

import com.youku.middlewareservice.provider.login.LoginProvider2;
import com.youku.middlewareservice.provider.youku.YoukuInfoClient;

public class UserSession {

    /**
     * 判断用户是否已登录
     */
    public static boolean isLogin() {
        try {
            return LoginProvider2.isLogin();
        } catch (Throwable t) {
            return false;
        }
    }


    /**
     * 判断用户是否VIP
     */
    public static boolean isVip() {

        try {
            return LoginProvider2.isVip();
        } catch (Throwable t) {
            return false;
        }
    }
    /**
     * 获取用户ID
     */
    public static String getUserId() {

        try {
            return LoginProvider2.getUserId();
        } catch (Throwable t) {
            // A null here may come from a caught error, so callers must handle null.
            return null;
        }
    }

    /**
     * ytid
     */
    public static String getYtid() {

        try {
            return YoukuInfoClient.getYtid();
        } catch (Throwable t) {
            return null;
        }
    }


}
