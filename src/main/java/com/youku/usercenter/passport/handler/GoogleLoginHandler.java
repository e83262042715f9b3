/*
 * Forwards sign-in start and activity results to SNSAuth for the Google platform constant,
 * initializing it in the constructor with the given parameter. getAuthInfo does nothing and never
 * calls its callback.
 */
package com.youku.usercenter.passport.handler;

import android.app.Activity;
import android.content.Intent;

import com.taobao.android.sns4android.SNSAuth;
import com.taobao.android.sns4android.SNSPlatform;
import com.youku.usercenter.passport.callback.ICallback;
import com.youku.usercenter.passport.result.SNSAuthResult;

public class GoogleLoginHandler implements ISNSLoginHandler {

    public GoogleLoginHandler(String aParam) {
        SNSAuth.init(SNSPlatform.PLATFORM_GOOGLE, aParam, null);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        SNSAuth.onActivityResult(SNSPlatform.PLATFORM_GOOGLE, requestCode, resultCode, data);
    }

    @Override
    public void Login(Activity activity, String aParam) {
        SNSAuth.signIn(SNSPlatform.PLATFORM_GOOGLE, activity);
    }

    @Override
    public void getAuthInfo(Activity activity, ICallback<SNSAuthResult> callback) {
    }

}
