/*
 * Bridges the Passport login state to the remote-login interface. login() either reports success
 * at once, starts the login screen and keeps the listener as pending, or reports failure. A
 * pending listener is settled later by local broadcasts: onReceive turns the login action into
 * onUserLogin and the cancel action into onLoginCancel, and both clear the listener after
 * notifying it. getLoginContext and setSessionInvalid read session data from Passport and pass
 * header error data back to it.
 */
package com.youku.usercenter.passport.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.analytics.utils.Logger;
import com.taobao.tlog.adapter.AdapterForTLog;
import com.youku.usercenter.account.init.AccountContext;
import com.youku.usercenter.passport.mtop.IPassportOnLoginListener;
import com.youku.usercenter.passport.mtop.IPassportRemoteLogin;
import com.youku.usercenter.passport.mtop.PassportLoginContext;
import com.youku.usercenter.passport.remote.UserInfo;

import java.util.Date;

/**
 * 阿里外部依赖登录的实现类
 */
public class ThirdLoginImpl extends BroadcastReceiver implements IPassportRemoteLogin {
    /**
     * Header bundle key whose value must parse as an int error code before anything is passed on.
     */
    private static final String ERROR_CODE_KEY = "x-session-ret";
    /**
     * Header bundle key read as a date text and turned into epoch milliseconds for the server
     * time.
     */
    private static final String DATE_KEY = "Date";

    /**
     * Holds the listener only while a login screen started by login() is pending. A second login()
     * call that starts the screen again replaces it, so the earlier listener is never notified.
     */
    private IPassportOnLoginListener mOnLoginListener;

    public ThirdLoginImpl() {
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("passport_user_login");
            filter.addAction("passport_user_logout");
            filter.addAction("passport_expire_logout");
            filter.addAction("passport_token_refreshed");
            filter.addAction("passport_login_cancel");
            // Five actions are registered, but onReceive acts on only two of them. If registration
            // throws, the error is only logged, so a listener stored later by login() is never
            // settled by a broadcast.
            LocalBroadcastManager.getInstance(AccountContext.getContext()).registerReceiver(this, filter);
        } catch (Exception e) {
            AdapterForTLog.loge("YKLogin.PassportSDK-Api", "ThirdLoginImpl error" + e.getMessage());
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String action = intent.getAction();
            // The logout, expire-logout and token-refreshed actions match the filter but fall
            // through both branches and are ignored.
            if (TextUtils.equals(action, "passport_user_login")) {
                // 登录成功
                onUserLogin();
            } else if (TextUtils.equals(action, "passport_login_cancel")) {
                // 用户取消登录
                onLoginCancel();
            }
        } catch (Exception e) {
            AdapterForTLog.loge("YKLogin.PassportSDK-Api", "ThirdLoginImpl onReceive error" + e.getMessage());
        }
    }

    @Override
    public void login(IPassportOnLoginListener onLoginListener, boolean bShowLoginUI) {
        // There are three outcomes: already logged in gives immediate success; logged out with the
        // UI allowed starts the login screen; logged out without the UI gives immediate failure.
        if (Passport.isLogin()) {
            onLoginListener.onLoginSuccess();
            AdapterForTLog.loge("YKLogin.LoginImpl", "mtop consider login after cookie error handled");
        } else if (bShowLoginUI) {
            // The listener is kept only when the start call returns true; otherwise it fails at
            // once and nothing stays pending.
            if (Passport.startLoginActivity()) {
                mOnLoginListener = onLoginListener;
                AdapterForTLog.loge("YKLogin.LoginImpl", "mtop login startLoginActivity success!");
            } else {
                onLoginListener.onLoginFail();
                AdapterForTLog.loge("YKLogin.LoginImpl", "mtop login startLoginActivity fail! isLogining:"+Passport.isLogining());
            }
        } else {
            onLoginListener.onLoginFail();
            AdapterForTLog.loge("YKLogin.LoginImpl", "mtop login bShowLoginUI is false");
        }
    }

    @Override
    public boolean isSessionValid() {
        return Passport.isLogin();
    }

    @Override
    public boolean isLogining() {
        Logger.e("YKLogin.Passport","LoginImpl isLogining = " + Passport.isLogining() + ", isMtopLoginingStatus:" + Passport.isMtopLoginingStatus());
        // Reports true when either flag is set, so a login in progress through either path counts.
        return Passport.isLogining() || Passport.isMtopLoginingStatus();
    }

    @Override
    public PassportLoginContext getLoginContext() {
        String sid = Passport.getSToken();
        UserInfo user = Passport.getUserInfo();
        // Returns null unless both the sid and the user info exist, so callers get either a fully
        // filled context or none.
        if (sid == null || user == null) {
            return null;
        }

        PassportLoginContext context = new PassportLoginContext();
        context.sid = sid;
        context.userId = user.mUid;
        context.nickname = user.mNickName;
        return context;
    }


    @Override
    public void setSessionInvalid(Bundle headerBundle) {
        String errorCodeStr = headerBundle.getString(ERROR_CODE_KEY);
        String dateStr = headerBundle.getString(DATE_KEY);
        // A missing or empty error code does nothing. A non-numeric code or a date text that
        // Date(String) cannot parse throws, is caught, and skips handleCookieError. With no date,
        // serverTime stays -1.
        if (!TextUtils.isEmpty(errorCodeStr)) {
            try {
                int errorCode = Integer.parseInt(errorCodeStr);
                long serverTime = -1;
                if (!TextUtils.isEmpty(dateStr)) {
                    serverTime = new Date(dateStr).getTime();
                }
                Passport.handleCookieError(errorCode, serverTime);
                AdapterForTLog.loge("YKLogin.LoginImpl", "mtop setSessionInvalid errorCode = " + errorCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    IPassportOnLoginListener getOnLoginListener() {
        return mOnLoginListener;
    }

    void setOnLoginListener(IPassportOnLoginListener listener) {
        mOnLoginListener = listener;
    }

    /**
     * 登录成功
     */
    public void onUserLogin() {
        try {
            // The listener is notified first and cleared only afterwards, so a repeated login
            // broadcast finds null and does nothing. If onLoginSuccess throws, the catch skips the
            // clearing and the listener stays set.
            IPassportOnLoginListener onLoginListener = getOnLoginListener();
            if (onLoginListener != null) {
                onLoginListener.onLoginSuccess();
                setOnLoginListener(null);
            }
        } catch (Throwable e) {
            AdapterForTLog.loge("YKLogin.PassportSDK-Api", "onUserLogin error" + e.getMessage());
        }

    }

    /**
     * 用户取消登录
     */
    public void onLoginCancel() {
        try {
            // Follows the same notify-then-clear order as onUserLogin, calling the cancel callback
            // instead; it is also cleared only when the callback returns normally.
            IPassportOnLoginListener onLoginListener = getOnLoginListener();
            if (onLoginListener != null) {
                onLoginListener.onLoginCancel();
                setOnLoginListener(null);
            }
        } catch (Throwable e) {
            AdapterForTLog.loge("YKLogin.PassportSDK-Api", "onLoginCancel error" + e.getMessage());
        }
    }

}
