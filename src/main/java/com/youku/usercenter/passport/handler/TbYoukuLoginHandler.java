package com.youku.usercenter.passport.handler;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.youku.usercenter.passport.callback.ICallback;
import com.youku.usercenter.passport.result.SNSAuthResult;

/**
 * Sign-in with the account of the video app installed beside this one. That app's sign-in entrance
 * is not part of this build: a sign-in is not started and asking for authorization fails.
 */
public class TbYoukuLoginHandler implements ISNSLoginHandler {

    private static final String TAG = "TbYoukuLoginHandler";

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void Login(Activity activity, String pageName) {
        Log.w(TAG, "no sign-in entrance of the video app");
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
