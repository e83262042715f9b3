/*
 * Forwards sign-in start and activity results to SNSAuth for the Facebook platform constant, which
 * the constructor initializes with no extra parameters. getAuthInfo does nothing and never calls
 * its callback.
 */
package com.youku.usercenter.passport.handler;

import android.app.Activity;
import android.content.Intent;

import com.taobao.android.sns4android.SNSAuth;
import com.taobao.android.sns4android.SNSPlatform;
import com.youku.usercenter.passport.callback.ICallback;
import com.youku.usercenter.passport.result.SNSAuthResult;

public class FacebookLoginHandler implements ISNSLoginHandler {

    public FacebookLoginHandler() {
        SNSAuth.init(SNSPlatform.PLATFORM_FACEBOOK, null, null);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        SNSAuth.onActivityResult(SNSPlatform.PLATFORM_FACEBOOK, requestCode, resultCode, data);
    }

    @Override
    public void Login(Activity activity, String aParam) {
        SNSAuth.signIn(SNSPlatform.PLATFORM_FACEBOOK, activity);
    }

    @Override
    public void getAuthInfo(Activity activity, ICallback<SNSAuthResult> callback) {
    }
}
