/*
 * Extends the login web view so that a bridge URL with action changeNick is handled natively. The
 * nickname from its query goes to the passport service, the activity returns RESULT_OK and closes,
 * and any other URL is passed to the parent's handling.
 */
package com.youku.usercenter.passport.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.ali.user.mobile.app.init.Debuggable;
import com.ali.user.mobile.log.TLogAdapter;
import com.ali.user.mobile.utils.BundleUtil;
import com.ali.user.mobile.utils.StringUtil;
import com.ali.user.mobile.webview.WebViewActivity;
import com.uc.webview.export.WebView;
import com.youku.usercenter.account.util.Logger;
import com.youku.usercenter.passport.PassportManager;

public class YKWebViewActivity extends WebViewActivity{

    @Override
    @SuppressLint("NewApi")

    protected boolean overrideUrlLoading(WebView webView, final String url) {
        if (Debuggable.isDebug()) {
            TLogAdapter.d("login.web", "override url="+ url);
        }
        // A URL without a parsable query yields an empty bundle, so the action lookup below
        // returns null instead of failing.
        Bundle bundle = BundleUtil.serialBundle(Uri.parse(url).getQuery());
        if (bundle == null) {
            bundle = new Bundle();
        }
        String action = bundle.getString("action");
        if (StringUtil.checkWebviewBridge(url) && "changeNick".equals(action)) {
            String nickname = bundle.getString("nickname");
            PassportManager.getInstance().getService().setModifySuccessedNickname(nickname);
            YKWebViewActivity.this.setResult(Activity.RESULT_OK);
            Logger.d("login.web", "onModifyNicknameSuccess");
            YKWebViewActivity.this.finish();
            // Returning true tells the web view the URL was handled and must not be loaded.
            return true;
        } else {
            return super.overrideUrlLoading(webView, url);
        }
    };
}
