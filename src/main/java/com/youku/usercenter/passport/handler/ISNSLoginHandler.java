package com.youku.usercenter.passport.handler;

import android.app.Activity;
import android.content.Intent;

import com.youku.usercenter.passport.callback.ICallback;
import com.youku.usercenter.passport.result.SNSAuthResult;

public interface ISNSLoginHandler {

    /**
     * 第三方授权返回，处理授权结果
     * @param activity
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    /**
     * 跳转到第三方登录授权界面
     * @param activity
     */
    public void Login(Activity activity, String aParam);

    /**
     * 获取授权信息
     * @param activity
     * @param callback
     */
    public void getAuthInfo(Activity activity, final ICallback<SNSAuthResult> callback);
}
