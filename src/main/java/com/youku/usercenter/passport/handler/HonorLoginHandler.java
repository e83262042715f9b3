/*
 * Drives sign-in for the Honor platform constant through SNSAuth, initialized in the constructor
 * with the given parameter and an empty second value. Login and onActivityResult forward to
 * SNSAuth, while getAuthInfo asks the registered provider for an auth token and reports it through
 * the callback.
 */
package com.youku.usercenter.passport.handler;

import android.app.Activity;
import android.content.Intent;

import com.ali.user.mobile.model.SNSSignInAccount;
import com.taobao.android.sns4android.SNSAuth;
import com.taobao.android.sns4android.SNSPlatform;
import com.taobao.android.sns4android.SNSProviderFactory;
import com.taobao.android.sns4android.SNSSignInAbstractHelper;
import com.taobao.android.sns4android.SNSSignInListener;
import com.youku.usercenter.passport.callback.ICallback;
import com.youku.usercenter.passport.result.SNSAuthResult;

/***
 * 荣耀三方登录
 */
public class HonorLoginHandler implements ISNSLoginHandler {

    public HonorLoginHandler(String aParam) {
        SNSAuth.init(SNSPlatform.PLATFORM_HONOR, aParam,"");
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        SNSAuth.onActivityResult(SNSPlatform.PLATFORM_HONOR, requestCode, resultCode, data);
    }

    @Override
    public void Login(Activity activity, String aParam) {
        SNSAuth.signIn(SNSPlatform.PLATFORM_HONOR, activity);
    }

    @Override
    public void getAuthInfo(Activity activity, final ICallback<SNSAuthResult> callBack) {

        // With no callback there is nobody to report to, so no auth is started.
        if(callBack == null){
            return ;
        }
        SNSSignInAbstractHelper helper = SNSProviderFactory.getInstance().getSNSProvider(SNSPlatform.PLATFORM_HONOR);
        // If no provider is registered for this platform, the method returns without calling back.
        if(helper == null){
            return ;
        }

        helper.auth(activity, new SNSSignInListener() {
            @Override
            public void onSucceed(Activity activity, SNSSignInAccount st) {
                String token = st.token;
                SNSAuthResult result = new SNSAuthResult();
                result.mAuthCode = token;
                callBack.onSuccess(result);
            }

            @Override
            public void onCancel(Activity activity, String source) {
                // Both cancel and error report failure with a null result, so callers must handle
                // a null argument.
                callBack.onFailure(null);
            }

            @Override
            public void onError(Activity activity, String source, int error, String msg) {
                callBack.onFailure(null);
            }
        });
    }

}
