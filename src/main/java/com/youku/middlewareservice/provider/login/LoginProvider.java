/*
 * Declares queries on the signed-in user's session and account, and the ways to open the login
 * page: plain, with a stat type, with a content URL, or for an activity result. It also declares
 * the profile page, logout, and the init and release calls of an implementation.
 */
package com.youku.middlewareservice.provider.login;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/**
 * Implemented by com.youku.middlewareservice_impl.provider.login.LoginProviderImpl, which callers load by class name.
 */
public interface LoginProvider {
    void clearSession();

    boolean isLogin();

    String getSid();

    String getUserId();

    String getAvatarUrl();

    String getYid();

    String getEncryptedYtId();

    String getEcode();

    String getNick();

    boolean isVip();

    void goLogin(Context context);

    void goLogin(Context context, int statType);

    void goLogin(Context context, String contentUrl);

    void goLoginForResult(Activity activity, int requestCode);

    void goLoginForResult(Activity activity, int requestCode, String contentUrl);

    void goUserProfilePage(Activity activity, String defaultUrl);

    String getYoukuUid();

    void logout();

    LoginProvider init(Application application, LoginConfig loginConfig);

    void release();
}
