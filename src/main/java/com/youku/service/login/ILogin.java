/*
 * Declares the login service: opening login screens (plain, with a tip, or for a result), auto
 * login and logout, a logout confirmation dialog, account operations that report through
 * ICallBack, and two intent extra keys. LoginProvider2.getInstance supplies the implementation.
 * The extra keys mark the broadcasts that auto login sends, so receivers can tell them apart from
 * logins the user started.
 */
package com.youku.service.login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * 登录服务
 */
public interface ILogin {

    void autoLogin();


    void autoLogout();

    /**
     * @deprecated 使用 {@link #goLoginForResult(Activity, int)}
     */
    @Deprecated
    void goLoginForResult(Fragment fragment, int requestCode);


    void goLoginForResult(Activity activity, int requestCode);

    /**
     * @deprecated 使用 {@link #goLoginForResult(Activity, int, String)}
     */
    @Deprecated
    void goLoginForResult(Fragment fragment, int requestCode, String tips);


    void goLoginForResult(Activity activity, int requestCode, String tips);

    void goLogin(Context context);


    void goLogin(Context context, int fromSourceType);


    void goLogin(Context context, String tips);

    /**
     * 拉起登出对话框
     */
    void launchLogoutDialog(Activity activity, ICallBack callBack);

    void logout();

    void logout(Bundle data);

    void startAuthActivity(final Context pContext, final String pClientId, final String pClientSecret, final String pLoginHost);


    void login(String userName, String loginPassword, ICallBack callback);


    void loginBind(String account, String password, final String phoneNumber, String codeCheckToken, String smsCode, ICallBack callback);


    void register(String names, String password, String mobileNumber, ICallBack callback);



    void registerPhoneNumber(String mobileNumber, String smsCheckToken, String password, ILogin.ICallBack callback);

    /**
     * Result callback for account operations. onFailed receives the cause, and an implementation
     * may pass null there, as launchLogoutDialog does when the user cancels.
     */
    public static interface ICallBack {
        void onSuccess();

        void onFailed(ILoginException e);
    }

    /**
     * Boolean extra on the login broadcast. LoginReceiver reads it and skips login-success
     * tracking when it is true.
     */
    final static String KEY_IS_AUTO_LOGIN = "isAutoLogin";
    final static String KEY_IS_AUTO_LOGOUT = "isAutoLogout";

}
