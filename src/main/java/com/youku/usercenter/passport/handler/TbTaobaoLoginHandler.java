/*
 * Signs in on PLATFORM_TAOBAO through SNSAuth. Each Login first sets the UCC environment and
 * initialises AliMemberSDK for the current site, and it calls SNSAuth.signIn only from the init
 * success callback. The constructor registers the platform with empty strings, and
 * onActivityResult passes results back to SNSAuth for the same platform.
 */
package com.youku.usercenter.passport.handler;

import android.app.Activity;
import android.content.Intent;

import com.ali.user.open.core.AliMemberSDK;
import com.ali.user.open.core.callback.InitResultCallback;
import com.taobao.android.sns4android.SNSAuth;
import com.taobao.android.sns4android.SNSPlatform;
import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.callback.ICallback;
import com.youku.usercenter.passport.result.SNSAuthResult;
import com.youku.usercenter.passport.util.MiscUtil;

public class TbTaobaoLoginHandler implements ISNSLoginHandler {

    @Override
    public void getAuthInfo(Activity activity, ICallback<SNSAuthResult> callback) {
    }

    public TbTaobaoLoginHandler() {
        SNSAuth.init(SNSPlatform.PLATFORM_TAOBAO, "", "", "");
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        SNSAuth.onActivityResult(SNSPlatform.PLATFORM_TAOBAO, requestCode, resultCode, data);
    }

    @Override
    public void Login(Activity activity, String pageName) {
        loginInner(activity, pageName);
    }

    private void loginInner(final Activity aActivity, String pageName){
        MiscUtil.setUccEnv();
        AliMemberSDK.init(aActivity, PassportManager.getInstance().getCurrentUccSite(), new InitResultCallback(){

            @Override
            public void onSuccess() {
                SNSAuth.signIn(SNSPlatform.PLATFORM_TAOBAO, aActivity);
            }

            // An init failure stops here: no sign-in starts, and nothing is reported to the caller
            // or broadcast.
            @Override
            public void onFailure(int i, String s) {

            }
        });
    }
}
