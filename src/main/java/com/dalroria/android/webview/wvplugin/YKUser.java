/*
 * Answers "getUserInfo" with a login flag and six profile fields of the current user. When the
 * user is not logged in, or no user info exists, the fields come from a newly constructed
 * UserInfo, so the page gets the same keys with "login" false.
 */
package com.dalroria.android.webview.wvplugin;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import com.yc.sdk.SdkServiceLocator;
import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.result.UserInfo;

public class YKUser extends WVApiPlugin {
    private static final String TAG = "YKWeb.YKUser";
    public static final String PLUGIN_NAME = "DYKUserJSBridge";

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        if ("getUserInfo".equals(action)) {
            getUserInfo(callback);
            return true;
        }
        return false;
    }

    private void getUserInfo(WVCallBackContext callback) {
        WVResult wvResult = new WVResult();
        UserInfo user = PassportManager.getInstance().getUserInfo();
        // Both conditions are required: a logged-in state with null user info is reported as
        // logged out.
        if (SdkServiceLocator.isLogin() && user != null) {
            wvResult.addData("login", Boolean.valueOf(true));
        } else {
            user = new UserInfo();
            wvResult.addData("login", Boolean.valueOf(false));
        }
        wvResult.addData("uid", user.mYoukuUid);
        wvResult.addData("ytid", user.mUid);
        wvResult.addData("yid", user.mYid);
        wvResult.addData("avatar", user.mAvatarUrl);
        wvResult.addData("username", user.mUserName);
        wvResult.addData("nickname", user.mNickName);
        callback.success(wvResult);
    }
}
