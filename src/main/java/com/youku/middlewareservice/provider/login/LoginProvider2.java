/*
 * Reads login state and user fields straight from Passport. Every getter checks isLogin first and
 * maps a missing user or field to an empty string.
 */
package com.youku.middlewareservice.provider.login;

import com.youku.helper.CommonUtils2;
import com.youku.usercenter.passport.api.Passport;
import com.youku.usercenter.passport.remote.UserInfo;

/** The signed-in user as the middleware sees it, read from the passport; "" when nobody is signed in. */
public class LoginProvider2 {

    public static boolean isLogin() {
        return Passport.isLogin();
    }

    public static boolean isVip() {
        // Short-circuits, so CommonUtils2.isVip() is consulted only when someone is signed in.
        return isLogin() && CommonUtils2.isVip();
    }

    public static String getUserId() {
        UserInfo info = userInfo();
        return info != null && info.mUid != null ? info.mUid : "";
    }

    public static String getYoukuUid() {
        UserInfo info = userInfo();
        return info != null && info.mYoukuUid != null ? info.mYoukuUid : "";
    }

    public static String getNick() {
        UserInfo info = userInfo();
        return info != null && info.mNickName != null ? info.mNickName : "";
    }

    public static String getAvatarUrl() {
        UserInfo info = userInfo();
        return info != null && info.mAvatarUrl != null ? info.mAvatarUrl : "";
    }

    private static UserInfo userInfo() {
        // Null both when nobody is signed in and when Passport has no user info; the getters treat
        // the two cases alike.
        return isLogin() ? Passport.getUserInfo() : null;
    }
}
