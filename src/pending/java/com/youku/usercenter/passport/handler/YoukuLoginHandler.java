/*
 * Logs in through the installed Youku client. Login checks that the client supports authorisation,
 * stores the callback, gets an auth sign from the passport service and starts the Youku auth
 * screen with it. The host forwards the result to onActivityResult. There a returned auth code is
 * exchanged for a login through loginByAuthCode and a success stat is recorded, or else a failure
 * goes to the stored callback. Login must run first for results to reach a callback.
 */
package com.youku.usercenter.passport.handler;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.taobao.tlog.adapter.AdapterForTLog;
import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.callback.ICallback;
import com.youku.usercenter.passport.callback.SNSLoginCallback;
import com.youku.usercenter.passport.data.SNSLoginData;
import com.youku.usercenter.passport.login.R;
import com.youku.usercenter.passport.result.AuthSignResult;
import com.youku.usercenter.passport.result.SNSAuthResult;
import com.youku.usercenter.passport.result.SNSLoginResult;
import com.youku.usercenter.passport.api.util.PassportAppMonitor;
import com.youku.usercenter.passport.util.SysUtil;

/**
 * 优酷帐号登录，通过Intent方式向优酷客户端发起授权登录请求
 */
public class YoukuLoginHandler extends AbsSNSLoginHandler {
    private static final String TAG = "YKLogin.YoukuLoginHandler";
    private static final int AUTH_REQ_CODE = 1001;
    private static final int AUTH_REQ_CODE_QUICK = 1002;
    /**
     * Callback from the last Login that passed the client check; both the auth-sign failure path
     * and onActivityResult report to it.
     */
    private SNSLoginCallback<SNSLoginResult> mLoginCb;

    public YoukuLoginHandler(String tlsite) {
        super(tlsite);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is not checked here, so any OK result that has data is treated as an
        // auth reply.
        if (Activity.RESULT_OK == resultCode && data != null) {
            String authCode = data.getStringExtra("auth_code");
            if (!TextUtils.isEmpty(authCode)) {
                PassportManager.getInstance().getService().loginByAuthCode(mLoginCb, authCode);
                statAuthLoginSuccess(requestCode);
            } else {
                // An OK result without an auth code is only logged; the callback gets neither
                // success nor failure.
                AdapterForTLog.loge(TAG, "The result for request code" + requestCode + " is empty");
            }

        } else if (mLoginCb != null) {
            SNSLoginResult result = new SNSLoginResult();
            if (data != null) {
                result.setResultCode(data.getIntExtra("errno", 0));
                result.setResultMsg(data.getStringExtra("errMsg"));
            } else {
                result.setResultMsg(PassportManager.getInstance().getConfig().mContext.getResources().getString(R.string.passport_sns_login_cancel));
            }
            mLoginCb.onFailure(result);
        }
    }

    @Override
    public void Login(final Activity activity, String tlsite, SNSLoginCallback<SNSLoginResult> callback) {
        // 检测优酷客户端是否支持授权登录
        final boolean ykInstalled = SysUtil.isSupportYoukuAuth(activity);
        // Without a client that supports auth, this fails through the callback, or through a toast
        // when there is none; mLoginCb keeps its earlier value.
        if (!ykInstalled) {
            String tipMsg = activity.getString(R.string.passport_youku_uninstall);
            if (callback != null) {
                SNSLoginResult result = new SNSLoginResult();
                result.setResultMsg(tipMsg);
                callback.onFailure(result);
            } else {
                SysUtil.showQuickToast(activity, tipMsg);
            }
            return;
        }

        mLoginCb = callback;

        // 调用接口获取签名
        PassportManager.getInstance().getService().getAuthSign(new ICallback<AuthSignResult>() {

            @Override
            public void onSuccess(AuthSignResult result) {
                // Quick mode depends on the inherited mTlSite, not on the tlsite argument, and
                // picks request code 1002 over 1001.
                boolean isQuick = SNSLoginData.TLSITE_QUICK.equals(mTlSite);
                PassportManager.getInstance().getService().startYKAuthActivityForResult(activity, result.mAuthSign, isQuick ? AUTH_REQ_CODE_QUICK : AUTH_REQ_CODE, isQuick);
            }

            @Override
            public void onFailure(AuthSignResult result) {
                if (mLoginCb != null) {
                    SNSLoginResult authResult = new SNSLoginResult();
                    authResult.setResultCode(result.getResultCode());
                    authResult.setResultMsg(result.getResultMsg());
                    mLoginCb.onFailure(authResult);
                } else {
                    SysUtil.showQuickToast(activity, result.getResultMsg(), 2);
                }
            }
        });
    }

    @Override
    public void getAuthInfo(Activity activity, ICallback<SNSAuthResult> callback) {
    }

    /**
     * Maps the request code back to a tlsite for the success stat; any other code records nothing.
     */
    private void statAuthLoginSuccess(int requestCode) {
        if (AUTH_REQ_CODE == requestCode) {
            PassportAppMonitor.commitThirdPartyLogin(SNSLoginData.TLSITE_YOUKU, "success");
        } else if (AUTH_REQ_CODE_QUICK == requestCode) {
            PassportAppMonitor.commitThirdPartyLogin(SNSLoginData.TLSITE_QUICK, "success");
        }
    }
}
