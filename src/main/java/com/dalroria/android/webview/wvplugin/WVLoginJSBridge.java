/*
 * Lets a web page request login through "showLoginView" and keeps the page in step with login
 * state. A logged-in user gets an immediate reply with profile fields; otherwise the login
 * Activity starts and the callback is parked in the LoginReceiver that initialize registers for
 * the login and logout broadcasts. The login broadcast answers the parked callback and reloads the
 * page; a logout broadcast reloads only when no cookies remain. onDestroy unregisters that
 * receiver, so initialize must run first.
 */
package com.dalroria.android.webview.wvplugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.webview.IWVWebView;
import android.webkit.CookieManager;

import com.yc.foundation.util.Logger2;
import com.yc.sdk.SdkServiceLocator;
import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.result.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class WVLoginJSBridge extends WVApiPlugin {

    private static final String TAG = "YKWeb.WVLoginJSBridge";
    public static final String PLUGIN_NAME = "WVLoginJSBridge";
    public static final String ACTION_LOGIN = "com.youku.action.LOGIN";
    public static final String ACTION_LOGOUT = "com.youku.action.LOGOUT";

    private static final String FROM = "from";

    private LoginReceiver loginReceiver;

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        if ("showLoginView".equals(action)) {
            showLoginView(params, callback);
            return true;
        }
        return false;
    }

    private void showLoginView(final String params, final WVCallBackContext callback) {
        // Params must be a JSON object; an empty string or other non-JSON text ends in
        // callback.error() before any login work.
        JSONObject data = null;
        try {
            data = new JSONObject(params);
        } catch (JSONException e) {
            callback.error();
            return;
        }
        // A missing "from" key gives "", which is passed to startLoginActivity unchanged.
        String from = data.optString(FROM);

        try {
            if (SdkServiceLocator.isLogin() && PassportManager.getInstance().getUserInfo() != null) {
                WVResult wvResult = new WVResult();
                UserInfo userInfo = PassportManager.getInstance().getUserInfo();
                // "error" is set to "1" on this success path too; LoginReceiver.onReceive builds
                // the same eight keys, so a field change has to be made in both places.
                wvResult.addData("error", "1");
                wvResult.addData("login", Boolean.valueOf(true));
                wvResult.addData("uid", userInfo.mYoukuUid);
                wvResult.addData("yid", userInfo.mYid);
                wvResult.addData("ytid", userInfo.mUid);
                wvResult.addData("avatar", userInfo.mAvatarUrl);
                wvResult.addData("username", userInfo.mUserName);
                wvResult.addData("nickname", userInfo.mNickName);
                callback.success(wvResult);
            } else {
                // The callback is not answered here but later by the receiver on the login
                // broadcast; a newer showLoginView call replaces the parked callback, so only the
                // latest caller is answered.
                if (loginReceiver != null) {
                    loginReceiver.setCallback(callback);
                }
                PassportManager.getInstance()
                        .startLoginActivity(mWebView.getContext(), from);
            }
        } catch (Throwable tr) {
            Logger2.d(TAG, tr);
            callback.error();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mWebView.getContext().unregisterReceiver(loginReceiver);
    }

    @Override
    public void initialize(Context context, IWVWebView webView, final Object param) {
        super.initialize(context, webView, param);
        // Unregistering the earlier receiver before creating a new one keeps a repeated initialize
        // from leaving two receivers that both reload the page.
        if (loginReceiver != null) {
            context.unregisterReceiver(loginReceiver);
        }
        loginReceiver = new LoginReceiver(webView);
        webView.getContext().registerReceiver(loginReceiver, getLoginFilter());
    }

    IntentFilter getLoginFilter() {
        final IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_LOGIN);
        filter.addAction(ACTION_LOGOUT);
        return filter;
    }

    public static class LoginReceiver extends BroadcastReceiver {

        private WVCallBackContext callback;
        private IWVWebView webView;

        LoginReceiver(final IWVWebView webView) {
            this.webView = webView;
        }

        void setCallback(WVCallBackContext callback) {
            this.callback = callback;
        }

        @Override
        public void onReceive(final Context context, final Intent intent) {
            final String action = intent.getAction();
            if (ACTION_LOGIN.equals(action)) {
                try {
                    if (callback != null) {
                        Logger2.debug(TAG, "Login and call WebView callback by Windvane.");
                        if (SdkServiceLocator.isLogin() && PassportManager.getInstance().getUserInfo() != null) {
                            WVResult wvResult = new WVResult();
                            UserInfo userInfo = PassportManager.getInstance().getUserInfo();
                            wvResult.addData("error", "1");
                            wvResult.addData("login", Boolean.valueOf(true));
                            wvResult.addData("uid", userInfo.mYoukuUid);
                            wvResult.addData("yid", userInfo.mYid);
                            wvResult.addData("ytid", userInfo.mUid);
                            wvResult.addData("avatar", userInfo.mAvatarUrl);
                            wvResult.addData("username", userInfo.mUserName);
                            wvResult.addData("nickname", userInfo.mNickName);
                            callback.success(wvResult);
                        }
                    }
                    // The page reloads with its current URL on every login broadcast, whether or
                    // not a callback was waiting or the user info was available.
                    webView.loadUrl(webView.getUrl());
                } catch (Throwable tr) {
                    Logger2.d(TAG, tr);
                }
            } else if (ACTION_LOGOUT.equals(action)) {
                final CookieManager cookieManager = CookieManager.getInstance();
                // A logout reloads only when CookieManager reports no cookies at all; if any
                // cookie remains the page is left as is.
                if (!cookieManager.hasCookies()) {
                    Logger2.debug(TAG, "Logout and reload WebView.");
                    if (webView != null) {
                        webView.loadUrl(webView.getUrl());
                    }
                }
            }
        }
    }

}
