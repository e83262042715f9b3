/*
 * Answers login and account queries for the middleware layer by reading Passport,
 * PassportManager's user info, stored preferences and member status, and opens login or profile
 * screens on request. Each login screen launch is gated on NetworkUtils2.isAllowed(500), so a call
 * made while that check fails does nothing. Session clearing, sid, ecode, init and release give
 * fixed or empty answers.
 */
package com.youku.middlewareservice_impl.provider.login;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.annotation.Keep;

import com.taobao.android.nav.Nav;
import com.youku.middlewareservice.provider.config.ConfigProvider;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.middlewareservice.provider.login.LoginConfig;
import com.youku.middlewareservice.provider.login.LoginProvider;
import com.youku.middlewareservice.provider.member.MemberProviderFacade;
import com.youku.phone.AppPreferences;
import com.youku.service.util.NetworkUtils2;
import com.youku.service.passport.LoginHelper;
import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.api.Passport;

@Keep
public class LoginProviderImpl implements LoginProvider {

    public static String TAG = "LoginProviderImpl";

    @Override
    public void clearSession() {
    }

    @Override
    public boolean isLogin() {
        return Passport.isLogin();
    }

    @Override
    public String getSid() {
        return "";
    }

    @Override
    public String getUserId() {
        // The PassportManager ids are logged for comparison in debuggable builds only; the value
        // returned is always the stored "uid" preference, never one of the logged fields.
        if (AppInfoProvider2.isDebuggable()) {
            Log.d(TAG, "uid: " + AppPreferences.getPreference("uid"));
            Log.d(TAG, "mUid: " + PassportManager.getInstance().getUserInfo().mUid);
            Log.d(TAG, "mYid: " + PassportManager.getInstance().getUserInfo().mYid);
            Log.d(TAG, "mYoukuUid: " + PassportManager.getInstance().getUserInfo().mYoukuUid);
        }
        return AppPreferences.getPreference("uid");
    }

    @Override
    public String getAvatarUrl() {
        return PassportManager.getInstance().getUserInfo().mAvatarUrl;
    }

    @Override
    public String getYid() {
        return PassportManager.getInstance().getUserInfo().mYid;
    }

    @Override
    public String getEncryptedYtId() {
        return Passport.getEncryptedYtId();
    }

    @Override
    public String getEcode() {
        return "";
    }

    @Override
    public String getNick() {
        return PassportManager.getInstance().getUserInfo().mNickName;
    }

    @Override
    public boolean isVip() {
        // True only when the member status for key "1" is exactly 1; any other returned status
        // counts as non-VIP.
        return MemberProviderFacade.getVipStatus("1") == 1;
    }

    @Override
    public void goLogin(Context context) {
        // Delegates with an empty content URL, so it ends in the same network-gated launch as the
        // String overload.
        goLogin(context, "");
    }

    @Override
    public void goLogin(Context context,int statType) {

        // The launch happens only when the network check passes; otherwise the request is dropped
        // without any notice to the caller.
        if (NetworkUtils2.isAllowed(500)) {
            LoginHelper.getInstance().startLoginActivity(context, "");
        }

    }

    @Override
    public void goLogin(Context context,String content_url) {

        if (NetworkUtils2.isAllowed(500)) {
            LoginHelper.getInstance().startLoginActivity(context, content_url);
        }

    }

    @Override
    public void goLoginForResult(Activity activity, int requestCode) {
        goLoginForResult(activity, requestCode, "");
    }

    @Override
    public void goLoginForResult(Activity activity, int requestCode, String contentUrl) {
        if (NetworkUtils2.isAllowed(500)) {
            // When the network check fails nothing is started, so a caller waiting on requestCode
            // gets no result from this call.
            LoginHelper.getInstance().startLoginActivityForResult(activity, requestCode);
        }
    }

    @Override
    public void goUserProfilePage(Activity activity, String defaultUrl) {
        // defaultUrl is the fallback handed to the config lookup of "home_user_jump_url"/"url";
        // whichever URL comes back is passed to the Nav chain on this activity.
        String value = ConfigProvider.getConfig("home_user_jump_url", "url", defaultUrl);
        Nav.a(activity).aR(value);
    }

    @Override
    public String getYoukuUid() {
        return PassportManager.getInstance().getUserInfo().mYoukuUid;
    }

    @Override
    public void logout() {
        Passport.logout();
    }

    @Override
    public LoginProvider init(Application application, LoginConfig loginConfig) {
        return null;
    }

    @Override
    public void release() {

    }
}
