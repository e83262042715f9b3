/*
 * Handles QQ sign-in by delegating to a QQLoginHandlerNative built in the constructor, which
 * drives the Tencent SDK. Result forwarding and plain authorization pass straight through.
 * requestAuthInfo chooses between SSO through LoadingActivity and a direct SDK login.
 */
package com.youku.usercenter.passport.handler;

import android.app.Activity;
import android.content.Intent;

import com.youku.usercenter.passport.activity.LoadingActivity;
import com.youku.usercenter.passport.callback.ICallback;
import com.youku.usercenter.passport.result.SNSAuthResult;

public class QQLoginHandler extends AbsSNSLoginHandler {
    private ISNSLoginHandler mLoginHandler;

    public QQLoginHandler(String appId, boolean needRecommend, boolean needCheckTmptNickname) {
        super("qzone", needRecommend);
        mLoginHandler = new QQLoginHandlerNative(appId, needRecommend, needCheckTmptNickname);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        mLoginHandler.onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void getAuthInfo(Activity activity, ICallback<SNSAuthResult> callback) {
        mLoginHandler.getAuthInfo(activity, callback);
    }

    @Override
    public void requestAuthInfo(Activity activity, ICallback<SNSAuthResult> authCallback) {
        // isSupportSSOLogin also prepares the SDK with authCallback. When SSO is unavailable, the
        // login starts directly through getAuthInfo and no LoadingActivity is shown.
        if (!(mLoginHandler instanceof QQLoginHandlerNative) || !((QQLoginHandlerNative) mLoginHandler).isSupportSSOLogin(activity, authCallback)) {
            getAuthInfo(activity, authCallback);
            return;
        }
        // The callback is stored on the base handler before LoadingActivity starts. The activity
        // receives the site key in the tl_site extra.
        this.mAuthCallback = authCallback;
        Intent intent = new Intent(activity, LoadingActivity.class);
        intent.putExtra("tl_site", mTlSite);
        activity.startActivity(intent);
    }
}
