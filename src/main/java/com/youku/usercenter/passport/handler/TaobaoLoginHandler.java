package com.youku.usercenter.passport.handler;

import android.app.Activity;
import android.content.Intent;

import com.youku.usercenter.passport.callback.ICallback;
import com.youku.usercenter.passport.result.SNSAuthResult;

/**
 * Taobao sign-in for the passport's own login pages: the sign-in goes through the Taobao SDK handler;
 * the authorization info comes from the member SDK, which is not in this build, so asking for it fails.
 */
public class TaobaoLoginHandler extends AbsSNSLoginHandler {

    private final ISNSLoginHandler mLoginHandler = new TbTaobaoLoginHandler();

    public TaobaoLoginHandler(boolean needRecommend, boolean needCheckTmptNickname) {
        super("taobao", needRecommend, needCheckTmptNickname);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        mLoginHandler.onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void Login(Activity activity, String pageName) {
        mLoginHandler.Login(activity, pageName);
    }

    @Override
    public void getAuthInfo(Activity activity, ICallback<SNSAuthResult> callback) {
        if (callback != null) {
            SNSAuthResult result = new SNSAuthResult();
            result.setResultCode(-1);
            result.setResultMsg("sign-in service unavailable");
            callback.onFailure(result);
        }
    }
}
