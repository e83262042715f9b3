/*
 * Wraps the Tencent QQ SDK to obtain a QQ access token and openid for an activity. prepareAuth
 * lazily creates one Tencent instance and one IUiListener, so it must run before login or result
 * handling; getAuthInfo and isSupportSSOLogin both call it first. The listener turns SDK
 * completion, error and cancel into SNSAuthResult values passed to the callback. onActivityResult
 * hands the returned Intent back to the SDK so that listener fires.
 */
package com.youku.usercenter.passport.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.taobao.tlog.adapter.AdapterForTLog;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.youku.usercenter.account.util.Logger;
import com.youku.usercenter.passport.callback.ICallback;
import com.youku.usercenter.passport.result.SNSAuthResult;
import com.dalroria.android.R;

import org.json.JSONObject;

public class QQLoginHandlerNative implements ISNSLoginHandler {

    private static final String TAG = "YKLogin.QQLoginHandlerNative";

    private String mAppId;
    private Tencent mTencent;
    /**
     * Built together with mTencent and bound to the callback of the first prepareAuth call that
     * creates it; later calls keep this same listener.
     */
    private IUiListener mLoginListener;
    private boolean mNeedRecommend;
    public boolean mNeedCheckTmptNickname = false;

    public QQLoginHandlerNative(String appId, boolean needRecommend, boolean isCheckTmptNickname) {
        mAppId = appId;
        mNeedRecommend = needRecommend;
        mNeedCheckTmptNickname = isCheckTmptNickname;
    }

    @Override
    public void Login(Activity activity, String loginScenes) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Before any prepareAuth call there is no SDK instance or listener, so the result is
        // dropped.
        if (mTencent != null) {
            Tencent.handleResultData(data, mLoginListener);
        }
    }

    @Override
    public void getAuthInfo(Activity activity, ICallback<SNSAuthResult> callback) {
        prepareAuth(activity, callback);
        if (mTencent != null) {
            // Requests the get_user_info scope; the outcome arrives asynchronously on
            // mLoginListener.
            mTencent.login(activity, "get_user_info", mLoginListener);
        } else {
            AdapterForTLog.loge(TAG, "getAuthInfo mTencent is null");
        }
    }

    private void prepareAuth(Context context, ICallback<SNSAuthResult> callback) {
        // Only the first call, or a call after createInstance produced null, builds the instance
        // and listener.
        if (mTencent == null) {
            // The SDK gets the application context rather than the Activity passed in, so the
            // cached instance does not refer to a single Activity.
            Context applicationContext = context.getApplicationContext();
            mTencent = Tencent.createInstance(mAppId, applicationContext);
            mLoginListener = new IUiListener() {
                @Override
                public void onComplete(Object o) {
                    // A response without access_token or openid throws here, is logged and is
                    // reported to the callback as a failure.
                    SNSAuthResult result = new SNSAuthResult();
                    try {
                        String token = ((JSONObject) o).getString("access_token");
                        String openId = ((JSONObject) o).getString("openid");
                        result.mAccessToken = token;
                        result.mTuid = openId;
                    } catch (Exception e) {
                        Logger.logStackTrace(e);
                        if (callback != null) {
                            result.setResultMsg(e.getMessage());
                            callback.onFailure(result);
                        }
                        return;
                    }
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                }

                @Override
                public void onError(UiError uiError) {
                    SNSAuthResult result = new SNSAuthResult();
                    // The SDK's error code and message are copied unchanged into the failure
                    // result.
                    result.setResultCode(uiError.errorCode);
                    result.setResultMsg(uiError.errorMessage);
                    if (callback != null) {
                        callback.onFailure(result);
                    }
                }

                @Override
                public void onCancel() {
                    if (callback != null) {
                        SNSAuthResult result = new SNSAuthResult();
                        // Cancellation is reported as a failure with the fixed code -105 and a
                        // localized cancel message. Nothing is sent when callback is null.
                        result.setResultCode(-105);
                        result.setResultMsg(applicationContext.getString(R.string.passport_sns_bind_cancel));
                        callback.onFailure(result);
                    }
                }
            };
        }
    }

    public boolean isSupportSSOLogin(Activity activity, ICallback<SNSAuthResult> callback) {
        prepareAuth(activity, callback);
        // False when the SDK instance could not be created; otherwise it is the SDK's own SSO
        // check against the activity.
        return mTencent != null && mTencent.isSupportSSOLogin(activity);
    }
}
