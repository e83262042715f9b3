/*
 * Keeps app-side account state in step with Passport. As a Passport listener it reacts to login by
 * copying user info into AppPreferences, analytics and the crash reporter, then sends a
 * package-local login broadcast. On user or expiry logout it hands off to the login service's
 * logout(Bundle). Cookie refreshes update the shared HTTP cookie. It also holds the skip-ad tip
 * flag, which it derives from the user tags and a configured tag title.
 */
package com.youku.service.passport;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.motu.crashreporter.MotuCrashReporter;
import com.taobao.tlog.adapter.AdapterForTLog;
import com.ut.mini.UTAnalytics;
import com.youku.config.SwitchConfig;
import com.youku.core.context.AppContext;
import com.youku.helper.Logger2;
import com.youku.httpcommunication.HttpCommunication;
import com.youku.phone.AppPreferences;
import com.youku.service.ServiceLocator;
import com.youku.service.login.ILogin;
import com.youku.usercenter.passport.api.IPassportListener;
import com.youku.usercenter.passport.api.Passport;
import com.youku.usercenter.passport.remote.UserInfo;

import org.json.JSONObject;

public class AccountManager implements IAccount, IPassportListener {

    private static AccountManager instance;
    /**
     * User tags read by setSkipAdTip. They are set to null once evaluated while the ad-message
     * switch is on.
     */
    private JSONObject mTags = null;
    /**
     * Also reset by LoginManagerImpl.logout, together with the stored adv_message.
     */
    public boolean skipAdTip = false;

    /**
     * Lazily created and synchronized, so concurrent first calls share one instance.
     */
    public static synchronized AccountManager getInstance() {
        if (instance == null)
            instance = new AccountManager();
        return instance;
    }

    @Override
    public void onUserLogin() {
        Logger2.info("======onLogin()======");
        AdapterForTLog.logi("YKLogin.AccountManager", "onUserLogin");
        handleLogin();
    }

    public void handleLogin() {
        // Acts only when Passport reports a session. A login callback without one saves nothing
        // and sends no broadcast.
        if(Passport.isLogin()){
            saveData();
            onLoginSynced();
            AdapterForTLog.logi("YKLogin.loginSuccess", "login_success_cookie");
            // This broadcast has no isAutoLogin extra, so LoginReceiver treats it as a login the
            // user started and tracks it.
            Intent boradcast = new Intent("com.youku.action.LOGIN");
            AppContext.getApplicationContext().sendBroadcast(boradcast.setPackage(AppContext.getApplicationContext().getPackageName()));
        }
    }

    public void saveData() {

        // saveData is public and can be called on its own, so it repeats the session check.
        if (!Passport.isLogin())
            return;

        UserInfo userInfo = Passport.getUserInfo();
        if (userInfo != null) {
            if (AppPreferences.isDebug) {
                Log.e("LXF", "====userInfo===" + "avatarUrl===" + userInfo.mAvatarUrl + "===email===" + userInfo.mEmail + "===mobileNumber===" + userInfo.mMobile
                        + "===mNickName===" + userInfo.mNickName + "==mUid===" + userInfo.mYoukuUid + "==userNumberId===" + userInfo.mUid + "==mRegion===" + userInfo.mRegion
                        + "===mUserName==" + userInfo.mUserName + "====mYid======" + userInfo.mYid);
            }

            // The display name falls back to the account user name when the nickname is empty. For
            // example, nickname "" with user name "abc" gives "abc".
            AppPreferences.userName = !TextUtils.isEmpty(userInfo.mNickName) ? userInfo.mNickName : userInfo.mUserName;
            AppPreferences.loginAccount = userInfo.mUserName;
            AppPreferences.savePreference("uid", userInfo.mYoukuUid);
            AppPreferences.uid = userInfo.mYoukuUid;
            // mYid is stored as userNumberId, the value LoginManagerImpl.logout later reads for
            // LOGOUT_UID.
            AppPreferences.savePreference("userNumberId", userInfo.mYid);
            AppPreferences.savePreference("userIcon", userInfo.mAvatarUrl);


            // Analytics gets the display name as its first argument and mYid as its second.
            updateAnalyticsAccount(AppPreferences.userName, userInfo.mYid);
        } else {
            Log.e("LXF", "====login, but userInfo is null");
        }

        Logger2.info("=====userInfo  sToken==");
        Logger2.info("=====userInfo  yktk==");
        Log.e("LXF", "=====userInfo  cookie==");
        // The cookie and login flags are written even when user info is null, so a session without
        // profile data still counts as logged in.
        HttpCommunication.cookie = Passport.getCookie();
        AppPreferences.savePreference("isLogined", true);
        AppPreferences.savePreference("userName", AppPreferences.userName);
        AppPreferences.savePreference("isNotAutoLogin", false);

        AppPreferences.isLoggedIn = Passport.isLogin();
        AppPreferences.updateLoginState(Passport.isLogin());

        // Must run after userName is saved, because the crash reporter nick is read back from
        // preferences.
        setCrashReporterUser();
    }

    /**
     * 分析账号切换
     */
    public void updateAnalyticsAccount(String uid, String loginAccount) {
        // A null or empty uid becomes unknown_user and a null account becomes "", so analytics
        // never receives null.
        if (TextUtils.isEmpty(uid)) {
            uid = "unknown_user";
        }
        if (TextUtils.isEmpty(loginAccount)) {
            loginAccount = "";
        }
        UTAnalytics.getInstance().updateUserAccount(uid, loginAccount);
    }

    private void setCrashReporterUser() {
        // Crash reporter failures are logged and swallowed so they cannot abort saveData.
        try {
            MotuCrashReporter.getInstance().setUserNick(AppPreferences.getPreference("userName"));
        } catch (Exception e) {
            Logger2.errorWithThrowable("AccountManager", e);
        }
    }

    @Override
    public void onUserLogout() {
        AdapterForTLog.logi("YKLogin.AccountManager", "onUserLogout");
        performLogout();
    }

    public void performLogout() {
        Logger2.info("======loginOut()======");
        // A fresh empty bundle is passed, so the logout broadcast carries only the keys
        // logout(Bundle) adds. ServiceLocator must return an ILogin here.
        ServiceLocator.getService(ILogin.class).logout(new Bundle());
    }

    @Override
    public void onExpireLogout() {
        AdapterForTLog.logi("YKLogin.AccountManager", "onExpireLogout");
        performLogout();
    }

    @Override
    public void onTokenRefreshed(String arg0) {
        Logger2.info("=======sToken refresh called!==========");
    }

    @Override
    public void onCookieRefreshed(String arg0) {
        Logger2.info("Cookie refresh called!");
        Logger2.info("Cookie ======== ");
        // Only the shared HTTP cookie is updated. The login preferences written by saveData stay
        // as they are.
        HttpCommunication.cookie = arg0;

        AdapterForTLog.logi("YKLogin.onCookieRefreshed", "update_cookie");
        Logger2.info("Cookie = PassportManager.getInstance().getCookie()=======");
    }

    public void setSkipAdTipFlag(boolean flag) {
        this.skipAdTip = flag;
    }

    @Override
    public void setSkipAdTip() {
        // Uses the singleton's tags and does nothing until tags are set; in that case the flag
        // keeps its previous value.
        if (getInstance().mTags != null) {
            if (SwitchConfig.hasAlipayAdvMessage()) {
                Logger2.info("========getUserTags()=====title:" + SwitchConfig.initial.alipay_adv_message.title);
                String tagValue = getInstance().mTags.optString(SwitchConfig.initial.alipay_adv_message.title);
                Logger2.info("========getUserTags()=====tagValue:"+tagValue);
                // Y in any letter case turns the tip on and stores the configured content as
                // adv_message. Any other value turns it off, including a missing tag, for which
                // optString returns "".
                if("Y".equalsIgnoreCase(tagValue)){
                    Logger2.info("========getUserTags()=====content:" + SwitchConfig.initial.alipay_adv_message.content);
                    AppPreferences.savePreference("adv_message", SwitchConfig.initial.alipay_adv_message.content);
                    setSkipAdTipFlag(true);
                }
                else setSkipAdTipFlag(false);

                // Tags are dropped after one evaluation, so later calls keep the flag until new
                // tags arrive.
                getInstance().mTags = null;
            }
        }
        Logger2.info("========setSkipAdTip()=====isSetSkipAdTip:" + isSetSkipAdTip());
    }

    @Override
    public boolean isSetSkipAdTip() {
        return skipAdTip;
    }

    public void onLoginSynced() {
    }

}
