/*
 * Runs account authorization through the sns4android SNSAuth library and turns its sign-in events
 * into SNSAuthResult callbacks. getAuthInfo builds an SNSConfig from PassportConfig, initializes
 * SNSAuth with it and starts auth in one call.
 */
package com.youku.usercenter.passport.handler;

import android.app.Activity;
import android.text.TextUtils;

import com.ali.user.mobile.model.SNSSignInAccount;
import com.taobao.android.sns4android.SNSAuth;
import com.taobao.android.sns4android.SNSConfig;
import com.taobao.android.sns4android.SNSPlatform;
import com.taobao.android.sns4android.SNSSignInListener;
import com.youku.usercenter.passport.PassportConfig;
import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.callback.ICallback;
import com.youku.usercenter.passport.result.SNSAuthResult;

import java.util.Random;

public class AlipayLoginHandler extends AbsSNSLoginHandler{

    private String mAppId;
    public AlipayLoginHandler(String aAppId, boolean aNeedRecommend, boolean aNeedCheckTmptNickname) {
        super("alipay", aNeedRecommend, aNeedCheckTmptNickname);
        mAppId = aAppId;
    }

    @Override
    public void getAuthInfo(Activity aActivity, final ICallback<SNSAuthResult> aCallBack) {
        SNSConfig config = new SNSConfig();
        PassportConfig passportConfig = PassportManager.getInstance().getConfig();
        // Identifiers come from the shared PassportConfig, not from this handler's fields.
        config.app_id = passportConfig.mAlipayAppId;
        config.pid = passportConfig.mAlipayPid;
        // A blank sign type in PassportConfig falls back to "RSA".
        config.sign_type = TextUtils.isEmpty(passportConfig.mAlipaySignType)
                ? "RSA" : passportConfig.mAlipaySignType;
        // A fresh random long, possibly negative, such as "-42", is used for each authorization
        // request.
        config.target_id =String.valueOf(new Random().nextLong());
        config.platform = SNSPlatform.PLATFORM_ALIPAY;
        SNSAuth.init(config);
        SNSAuth.auth(SNSPlatform.PLATFORM_ALIPAY, aActivity, new SNSSignInListener() {
            @Override
            public void onSucceed(Activity activity, SNSSignInAccount account) {
                SNSAuthResult result = new SNSAuthResult();
                // The library's token becomes the auth code and its userId the third-party user
                // id.
                result.mAuthCode = account.token;
                result.mTuid = account.userId;

                if (aCallBack != null) {
                    aCallBack.onSuccess(result);
                }
            }

            @Override
            public void onCancel(Activity activity, String s) {
                // Cancel reports a result with no code or message set.
                SNSAuthResult result = new SNSAuthResult();
                if (aCallBack != null) {
                    aCallBack.onFailure(result);
                }
            }

            @Override
            public void onError(Activity activity, String s, int i, String s1) {
                // Errors take the cancel path, so the callback cannot tell a failure from a user
                // cancel.
                onCancel(activity, s);
            }
        });
    }
}
