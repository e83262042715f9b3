/*
 * Adapts ISNSLoginHandler to SNSAuth for PLATFORM_WEIBO. The constructor registers the app id and
 * redirect URL, passing null between them. Login starts sign-in on the given activity, and
 * onActivityResult hands activity results back to the library. getAuthInfo does nothing.
 */
package com.youku.usercenter.passport.handler;

import android.app.Activity;
import android.content.Intent;

import com.taobao.android.sns4android.SNSAuth;
import com.taobao.android.sns4android.SNSPlatform;
import com.youku.usercenter.passport.callback.ICallback;
import com.youku.usercenter.passport.result.SNSAuthResult;

public class TbWeiboLoginHandler implements ISNSLoginHandler {

    public TbWeiboLoginHandler(String aAppId, String aRedirectUrl) {
        SNSAuth.init(SNSPlatform.PLATFORM_WEIBO, aAppId, null, aRedirectUrl);
    }

    @Override
    public void getAuthInfo(Activity activity, ICallback<SNSAuthResult> callback) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        SNSAuth.onActivityResult(SNSPlatform.PLATFORM_WEIBO, requestCode, resultCode, data);
    }

    @Override
    public void Login(Activity activity,String pageName) {
        SNSAuth.signIn(SNSPlatform.PLATFORM_WEIBO, activity);
    }
}
