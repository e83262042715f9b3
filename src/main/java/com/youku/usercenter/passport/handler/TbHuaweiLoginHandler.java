/*
 * Wraps the SNSAuth library for PLATFORM_HUAWEI. The constructor registers the platform with empty
 * id strings, Login starts sign-in on the given activity, and onActivityResult passes activity
 * results back to the library for that platform. getAuthInfo does nothing.
 */
package com.youku.usercenter.passport.handler;

import android.app.Activity;
import android.content.Intent;

import com.taobao.android.sns4android.SNSAuth;
import com.taobao.android.sns4android.SNSPlatform;
import com.youku.usercenter.passport.callback.ICallback;
import com.youku.usercenter.passport.result.SNSAuthResult;

public class TbHuaweiLoginHandler implements ISNSLoginHandler {

    @Override
    public void getAuthInfo(Activity activity, ICallback<SNSAuthResult> callback) {
    }

    public TbHuaweiLoginHandler() {
        SNSAuth.init(SNSPlatform.PLATFORM_HUAWEI, "", "");
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        SNSAuth.onActivityResult(SNSPlatform.PLATFORM_HUAWEI, requestCode, resultCode, data);

    }

    @Override
    public void Login(Activity activity, String pageName) {
        SNSAuth.signIn(SNSPlatform.PLATFORM_HUAWEI, activity);
    }
}
