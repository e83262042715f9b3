/*
 * Obtains a uid and access token through the Weibo SDK and reports them to the caller as an
 * SNSAuthResult. getAuthInfo builds an AuthInfo from the app id and redirect URL with the "email"
 * scope. On the main thread it then creates and registers an IWBAPI, keeps it in mSsoHandler, and
 * starts either the in-app or the web authorize flow. The listener maps the complete, cancel and
 * error callbacks onto the caller's ICallback. onActivityResult forwards to mSsoHandler, so it has
 * an effect only after getAuthInfo has created it.
 */
package com.youku.usercenter.passport.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ali.user.mobile.utils.MainThreadExecutor;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.youku.usercenter.passport.callback.ICallback;
import com.youku.usercenter.passport.result.SNSAuthResult;
import com.dalroria.android.R;

public class WeiboLoginHandler extends AbsSNSLoginHandler {

    private String mAppId;
    private String mRedirectUrl;
    private IWBAPI mSsoHandler;

    public WeiboLoginHandler(String aAppId, String aRedirectUrl, boolean needRecommend, boolean needCheckTmptNickname) {
        // Passes "sina" as the platform name to AbsSNSLoginHandler, along with the recommend and
        // nickname flags.
        super("sina", needRecommend, needCheckTmptNickname);
        mAppId = aAppId;
        mRedirectUrl = aRedirectUrl;
    }

    @Override
    public void getAuthInfo(final Activity aActivity, final ICallback<SNSAuthResult> aCallBack) {
        // This form uses the in-app authorize flow; the overload with aViaH5 true uses
        // authorizeWeb instead.
        getAuthInfo(aActivity, aCallBack, false);
    }

    public void getAuthInfo(final Activity aActivity, final ICallback<SNSAuthResult> aCallBack, final boolean aViaH5) {
        final Context context = aActivity.getApplicationContext();
        AuthInfo authInfo = new AuthInfo(context, mAppId, mRedirectUrl, "email");
        // The SDK objects are created and authorize is called on the main thread through
        // MainThreadExecutor. Anything thrown there is caught below and reported through the
        // callback, not thrown to the caller of getAuthInfo.
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AuthInfo AuthInfo = new AuthInfo(context, mAppId, mRedirectUrl, "email");
                    // Each call replaces mSsoHandler, so onActivityResult forwards to the handler
                    // from the most recent request.
                    mSsoHandler = WBAPIFactory.createWBAPI(context);
                    mSsoHandler.registerApp(context, AuthInfo);
                    WbAuthListener listener = new WbAuthListener() {
                        @Override public void onComplete(Oauth2AccessToken token) {
                            SNSAuthResult result = new SNSAuthResult();
                            // A token without a valid session counts as failure and gets an empty
                            // result; uid and access token are filled in only for a valid session.
                            if (token.isSessionValid()) {
                                result.mTuid = token.getUid();
                                result.mAccessToken = token.getAccessToken();
                                if (null != aCallBack) {
                                    aCallBack.onSuccess(result);
                                }
                            } else {
                                if (null != aCallBack) {
                                    aCallBack.onFailure(result);
                                }
                            }
                        }
                        @Override public void onCancel() {
                            if (null != aCallBack) {
                                SNSAuthResult result = new SNSAuthResult();
                                // Cancel is reported as code -105 with the localised cancel text;
                                // nothing is sent when aCallBack is null.
                                result.setResultCode(-105);
                                result.setResultMsg(context.getString(R.string.passport_sns_bind_cancel));
                                aCallBack.onFailure(result);
                            }
                        }
                        @Override public void onError(UiError platformError) {
                            if (null != aCallBack) {
                                SNSAuthResult result = new SNSAuthResult();
                                // A null UiError gives a result with no code or message. If
                                // reading errorCode throws, the code falls back to -101 and the
                                // message is still copied.
                                if (platformError != null){
                                    try {
                                        result.setResultCode(platformError.errorCode);
                                    } catch (Throwable th) {
                                        th.printStackTrace();
                                        result.setResultCode(-101);
                                    }
                                    result.setResultMsg(platformError.errorMessage);
                                }
                                aCallBack.onFailure(result);
                            }
                        }
                    };
                    if(aViaH5){
                        mSsoHandler.authorizeWeb(aActivity, listener);
                    }else{
                        mSsoHandler.authorize(aActivity, listener);
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                    if (null != aCallBack) {
                        aCallBack.onFailure(new SNSAuthResult());
                    }
                }
            }

        });


    }

    @Override
    public void requestAuthInfo(Activity aActivity, ICallback<SNSAuthResult> aCallBack) {
        requestAuthInfo(aActivity, aCallBack, false);
    }

    public void requestAuthInfo(final Activity aActivity, final ICallback<SNSAuthResult> aCallBack, final boolean aViaH5){

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // The null check covers results that arrive before any getAuthInfo call has created the
        // handler.
        if(mSsoHandler != null){
            mSsoHandler.authorizeCallback(activity, requestCode, resultCode,data);
        }
    }
}
