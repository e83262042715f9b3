/*
 * Implements the login service on top of Passport and AppPreferences. autoLogin copies the
 * Passport cookie state and user info into preferences. It then announces the auto login with one
 * login broadcast, fired either when the app launch listener reports a change from mode 0 to 1 or
 * after five seconds, whichever comes first; the autoLoginSent flag turns the later trigger into a
 * no-op. The goLogin and goLoginForResult variants gate taps through NetworkUtils2.canClick before
 * opening a Passport screen. logout(Bundle) wipes stored account data and broadcasts a logout
 * intent carrying the previous uid, cookie and site value.
 */
package com.youku.service.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.taobao.application.common.Apm;
import com.taobao.tlog.adapter.AdapterForTLog;
import com.youku.core.context.AppContext;
import com.youku.helper.CommonUtils2;
import com.youku.helper.Logger2;
import com.youku.phone.AppPreferences;
import com.youku.service.passport.AccountManager;
import com.youku.service.util.NetworkUtils2;
import com.youku.usercenter.passport.api.Passport;
import com.youku.usercenter.passport.remote.UserInfo;
import com.youku.vip.info.VipUserService;
import com.youku.widget.YoukuDialog;
import com.dalroria.android.R;

public class LoginManagerImpl extends LoginProvider2{

    @Override
    public void autoLogin() {
        updatePassportCookie2();
    }

    /**
     * @desc 新的获取登录用户信息的方法
     */
    private void updatePassportCookie2() {

        Logger2.info("===========updatePassportCookie()====new========");
        // User info is read once so the same snapshot feeds the preference writes below. It can be
        // null even when a cookie exists; then only the login flags are saved.
        UserInfo userInfo = Passport.getUserInfo();

        AdapterForTLog.logi("YKLogin.LoginManagerImpl", "updatePassportCookie");

        // An empty or null cookie means there is no session to restore, so nothing is written and
        // no broadcast is scheduled.
        if (!TextUtils.isEmpty(Passport.getCookie())) {
            Logger2.info("===========passportServiceManager.getCookie()============");
            AppPreferences.savePreference("isNotAutoLogin", false);
            AppPreferences.savePreference("isLogined", true);
            // isLoggedIn follows Passport.isLogin rather than being forced to true, so it can
            // differ from the isLogined preference written just above.
            AppPreferences.isLoggedIn = Passport.isLogin();
            if (userInfo != null) {
                AppPreferences.savePreference("uid", userInfo.mYoukuUid);
                AppPreferences.savePreference("userNumberId", userInfo.mYid);
                AppPreferences.savePreference("userIcon", userInfo.mAvatarUrl);
                AppPreferences.userName = userInfo.mNickName;
                AppPreferences.uid = userInfo.mYoukuUid;
            }

            // userName is read back from preferences, and this method never writes that key, so
            // the value is whatever an earlier login stored. updateAnalyticsAccount substitutes
            // unknown_user when it is empty.
            AccountManager.getInstance().updateAnalyticsAccount(
                    AppPreferences.getPreference("userName"),
                    AppPreferences.getPreference("userNumberId"));

            // A launch mode change from 0 to 1 triggers the broadcast. A listener is added on
            // every autoLogin that finds a cookie, but sendAutoLoginBroadcast acts only once per
            // instance.
            com.taobao.application.common.AppMonitorProxy.addAppLaunchListener(new Apm.OnAppLaunchListener() {
                @Override
                public void onLaunchChanged(int oldMode, int newMode) {
                    if (oldMode == 0 && newMode == 1) {
                        sendAutoLoginBroadcast();
                    }
                }
            });
            AdapterForTLog.logi("YKLogin.updatePassportCookie", "update_cookie");

            // Fallback trigger on the main looper after 5000 ms, so the broadcast still goes out
            // if the launch mode change never arrives.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendAutoLoginBroadcast();
                }
            }, 5000);
        }

    }

    /**
     * Sends at most one auto-login broadcast for the life of this object. The flag is set before
     * the VIP refresh and the broadcast, so a second trigger returns at the guard.
     */
    private void sendAutoLoginBroadcast() {
        // 只发送一次自动登录广播
        if (autoLoginSent) {
            return;
        }
        autoLoginSent = true;
        refreshVipUserInfo();//更新VIP信息

        Intent intent = new Intent("com.youku.action.LOGIN");
        intent.putExtra(KEY_IS_AUTO_LOGIN, true);
        // setPackage limits delivery to receivers in this app's package. The isAutoLogin extra
        // lets LoginReceiver skip success tracking.
        intent.setPackage(AppContext.getApplicationContext().getPackageName());
        AppContext.getApplicationContext().sendBroadcast(intent);
    }

    private void refreshVipUserInfo() {
        // 更新用户的vip信息
        VipUserService.getInstance().getUserInfoNewest(null);
    }


    @Override
    public void goLogin(Context context) {
        // With an empty tip the overload shows nothing and passes an empty string to Passport.
        goLogin(context, "");
    }

    @Override
    public void goLogin(Context context, String tips) {
        // canClick is called with 500. When it returns false the call does nothing: no tip and no
        // login screen.
        boolean canDoIntent = NetworkUtils2.canClick(500);
        if (canDoIntent) {
            if (!TextUtils.isEmpty(tips)) {
                CommonUtils2.showTips(tips);
            }
            Passport.startLoginActivity(context, tips);
        }
    }

    @Override
    public void goLogin(Context context, int fromSourceType) {
        // Throws on every call. Callers must use the Context-only or Context-plus-tips overload.
        throw new RuntimeException("This is not available API.");
    }

    @Override
    public void goLoginForResult(Activity activity, int requestCode) {
        goLoginForResult(activity, requestCode, "");
    }

    @Override
    public void goLoginForResult(Activity activity, int requestCode, String tips) {
        boolean canDoIntent = NetworkUtils2.canClick(500);
        if (canDoIntent) {
            if (!TextUtils.isEmpty(tips)) {
                CommonUtils2.showTips(tips);
            }
            // The tip is only passed to CommonUtils2.showTips here. Unlike goLogin, it is not
            // handed to Passport.
            Passport.startLoginActivityForResult(activity, requestCode);
        }
    }

    @Override
    @Deprecated
    public void goLoginForResult(Fragment fragment, int requestCode) {
        throw new RuntimeException("This is not available API.");
    }

    @Override
    @Deprecated
    public void goLoginForResult(Fragment fragment, int requestCode, String tips) {
        throw new RuntimeException("This is not available API.");
    }

    @Override
    public void startAuthActivity(Context pContext, String pClientId, String pClientSecret, String pLoginHost) {
        // Same canClick(500) gate as the login screens. A rejected call starts no auth screen.
        boolean canDoIntent = NetworkUtils2.canClick(500);
        if (canDoIntent) {
            Passport.startAuthActivity(pContext, pClientId, pClientSecret, pLoginHost);
        }
    }

    @Override
    public void login(String userName, String loginPassword, ICallBack callback) {

    }

    @Override
    public void loginBind(String access_token, String userName, String countryCode, String phoneNumber, String smsCode, ICallBack callback) {

    }

    @Override
    public void register(String names, String mobileNumber, String password, ICallBack callback) {

    }

    @Override
    public void registerPhoneNumber(String mobileNumber, String password, String smsCheckToken, ICallBack callback) {

    }

    @Override
    public void launchLogoutDialog(final Activity activity, final ICallBack callBack) {
        // The positive button is labeled cancel and the negative button confirm. Cancel dismisses
        // the dialog and reports onFailed(null). Confirm logs out through Passport and reports
        // onSuccess. callBack must be non-null because both handlers call it.
        final YoukuDialog dialog = new YoukuDialog(activity, YoukuDialog.TYPE.normal);
        dialog.setPositiveButton(R.string.cancel, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                callBack.onFailed(null);
            }
        });
        dialog.setNegativeButton(R.string.confirm, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                AdapterForTLog.logi("YKLogin.LoginManagerImpl", "launchLogoutDialog");
                Passport.logout();
                callBack.onSuccess();
            }
        });
        dialog.setContent(R.string.mycenter_logout_tip);
        dialog.setTitle(R.string.logout);
        dialog.show();
    }

    @Override
    public void logout() {
        // Only calls Passport.logout through autoLogout. The preference cleanup and logout
        // broadcast in logout(Bundle) run only when that overload is called, for example from
        // AccountManager.performLogout.
        autoLogout();
    }

    @Override
    public void logout(Bundle data) {
        Logger2.info("===\u6267\u884c\u767b\u51fa\u64cd\u4f5c==");
        // Read from Passport at call time, so it stays true if Passport still reports a session.
        AppPreferences.isLoggedIn = Passport.isLogin();
        AppPreferences.userName = "";

        // Clears the skip-ad flag and its stored message so the next account does not inherit
        // them.
        if (AccountManager.getInstance().isSetSkipAdTip()) {
            AccountManager.getInstance().setSkipAdTipFlag(false);
            AppPreferences.savePreference("adv_message", "");
        }
        // Cookie, uid and site are captured before the preferences are blanked below. Reversing
        // the order would put empty values into the broadcast.
        String COOKIE = CommonUtils2.encode(Passport.getCookie(), "UTF-8");
        String uid = AppPreferences.getPreference("userNumberId");
        String LOGOUT_TLSITE = AppPreferences.getPreference("LOGOUT_TLSITE");
        // A null bundle is replaced, so extras are optional. A bundle that is passed in is
        // modified in place.
        if (data == null) {
            data = new Bundle();
        }
        data.putString("LOGOUT_UID", uid);
        data.putString("LOGOUT_COOKIE", COOKIE);
        data.putString("LOGOUT_TLSITE", LOGOUT_TLSITE);

        AppPreferences.savePreference("isNotAutoLogin", true);
        AppPreferences.savePreference("isLogined", false);

        AppPreferences.savePreference("uploadAccessToken", "");
        AppPreferences.savePreference("uploadRefreshToken", "");
        AppPreferences.savePreference("uid", "");
        AppPreferences.savePreference("userNumberId", "");
        AppPreferences.savePreference("userIcon", "");
        AppPreferences.savePreference("LOGOUT_TLSITE", "");
        AppPreferences.syncCookies("");
        AppPreferences.clear();
        Logger2.debugDefault("util.Youku.clear..");

        AdapterForTLog.logi("YKLogin.LoginManagerImpl", "logout(bundler)");
        // The broadcast is limited to this package. It carries any extras the caller supplied,
        // plus LOGOUT_UID, LOGOUT_COOKIE and LOGOUT_TLSITE.
        Intent intent = new Intent("com.youku.action.LOGOUT");
        intent.putExtras(data);
        intent.setPackage(AppContext.getApplicationContext().getPackageName());
        AppContext.getApplicationContext().sendBroadcast(intent);
    }

    @Override
    public void autoLogout() {
        Passport.logout();
    }

    /**
     * Guards sendAutoLoginBroadcast and is never reset. Because getInstance hands out a single
     * instance, the auto-login broadcast goes out at most once per process.
     */
    private boolean autoLoginSent = false;


}
