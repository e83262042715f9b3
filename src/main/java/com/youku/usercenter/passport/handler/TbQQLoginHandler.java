/*
 * Adapts ISNSLoginHandler to SNSAuth for PLATFORM_QQ. The constructor registers the app id with a
 * null second value, Login starts sign-in on the given activity, and onActivityResult forwards the
 * activity result so the library can complete it. getAuthInfo does nothing.
 */
package com.youku.usercenter.passport.handler;

import android.app.Activity;
import android.content.Intent;

import com.taobao.android.sns4android.SNSAuth;
import com.taobao.android.sns4android.SNSPlatform;
import com.youku.usercenter.passport.callback.ICallback;
import com.youku.usercenter.passport.result.SNSAuthResult;

public class TbQQLoginHandler implements ISNSLoginHandler {

    public TbQQLoginHandler(String aAppId) {
        SNSAuth.init(SNSPlatform.PLATFORM_QQ, aAppId, null);
    }

    @Override
    public void getAuthInfo(Activity activity, ICallback<SNSAuthResult> callback) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        SNSAuth.onActivityResult(SNSPlatform.PLATFORM_QQ, requestCode, resultCode, data);
    }

    @Override
    public void Login(Activity activity,String pageName) {
        SNSAuth.signIn(SNSPlatform.PLATFORM_QQ, activity);
    }
}
