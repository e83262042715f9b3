/*
 * Obtains an auth result for the "taobao" platform through the member SDK's OauthService and hands
 * it to the caller's ICallback. getAuthInfo first makes sure the SDK kernel is initialised. When
 * KernelContext.sdkInitialized is false, it initialises the kernel for the current UCC site and
 * continues only from the init success callback. getAuthInfoInnner then runs the oauth call on the
 * activity's UI thread and turns the returned open info into an SNSAuthResult. The open ID in that
 * info becomes a numeric user id through invokeGetUserId. Each outcome reaches the caller only
 * when its callback is non-null.
 */
package com.youku.usercenter.passport.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ali.user.mobile.security.SecurityGuardManagerWraper;
import com.ali.user.open.core.AliMemberSDK;
import com.ali.user.open.core.callback.InitResultCallback;
import com.ali.user.open.core.context.KernelContext;
import com.ali.user.open.oauth.OauthCallback;
import com.ali.user.open.oauth.OauthService;
import com.alibaba.wireless.security.open.opensdk.IOpenSDKComponent;
import com.youku.usercenter.account.util.Logger;
import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.callback.ICallback;
import com.youku.usercenter.passport.callback.SNSLoginCallback;
import com.youku.usercenter.passport.result.SNSAuthResult;
import com.youku.usercenter.passport.result.SNSLoginResult;
import com.youku.usercenter.passport.util.MiscUtil;

import java.util.HashMap;
import java.util.Map;

public class TaobaoLoginHandlerYouku implements ISNSLoginHandler {

    private boolean mNeedRecommend;
    public boolean mNeedCheckTmptNickname = false;

    public TaobaoLoginHandlerYouku(boolean needRecommend, boolean needCheckTmptNickname) {
        mNeedRecommend = needRecommend;
        mNeedCheckTmptNickname = needCheckTmptNickname;
    }

    @Override
    public void getAuthInfo(final Activity aActivity, final ICallback<SNSAuthResult> aCallBack) {
        // If the kernel is already initialised the oauth step starts at once; otherwise it waits
        // for the asynchronous init result, so the auth request is not made before init succeeds.
        if (KernelContext.sdkInitialized) {
            getAuthInfoInnner(aActivity, aCallBack);
        } else {
            // The UCC environment is set before init, the same order
            // TbTaobaoLoginHandler.loginInner uses before its own init.
            MiscUtil.setUccEnv();
            AliMemberSDK.init(aActivity, PassportManager.getInstance().getCurrentUccSite(), new InitResultCallback() {

                @Override
                public void onSuccess() {
                    getAuthInfoInnner(aActivity, aCallBack);
                }

                @Override
                public void onFailure(int code, String msg) {
                    // Only the message is copied onto the result; the init failure code is not
                    // set.
                    SNSAuthResult result = new SNSAuthResult();
                    result.setResultMsg(msg);
                    if (null != aCallBack) {
                        aCallBack.onFailure(result);
                    }
                }

            });
        }
    }

    /**
     * Copies the parameters into final locals so the anonymous Runnable and OauthCallback can
     * capture them.
     */
    private void getAuthInfoInnner(Activity aActivity, ICallback<SNSAuthResult> aCallBack) {
        final Activity aActivity1 = aActivity;
        final ICallback<SNSAuthResult> aCallBack1 = aCallBack;

        // The oauth call is posted to the UI thread, so this method can be reached from the init
        // callback whatever thread that callback uses.
        aActivity1.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OauthService oauthService = AliMemberSDK.getService(OauthService.class);
                Map<String, String> ext = new HashMap<String, String>();
                // The ext map asks for needSession "1"; on success, openSid is read back from the
                // returned open info.
                ext.put("needSession", "1");
                oauthService.oauth(aActivity1, "taobao", ext, new OauthCallback() {
                    @Override
                    public void onSuccess(String platform, Map openInfo) {
                        SNSAuthResult result = new SNSAuthResult();

                        // A null openInfo counts as failure, and the caller gets an empty result
                        // with no code or message.
                        if (openInfo != null) {
                            // If invokeGetUserId throws internally it returns 0, so mTuid becomes
                            // the string "0", and that result is still delivered through
                            // onSuccess.
                            String openId = String.valueOf(invokeGetUserId(aActivity1, (String)openInfo.get("openID")));
                            result.mTuid = openId;
                            result.mOpenSid = (String)openInfo.get("openSid");

                            if (null != aCallBack1) {
                                aCallBack1.onSuccess(result);
                            }
                        } else {
                            if (null != aCallBack1) {
                                aCallBack1.onFailure(result);
                            }
                        }
                    }

                    @Override
                    public void onFail(String platform, int code, String errorData) {
                        SNSAuthResult result = new SNSAuthResult();
                        // The code and errorData are passed on as they came.
                        result.setResultCode(code);
                        result.setResultMsg(errorData);
                        if (null != aCallBack1) {
                            aCallBack1.onFailure(result);
                        }
                    }

                });
            }
        });

    }

    /**
     * Passes openId and fixed key names to the security guard open SDK component and asks it for
     * the OPEN_BIZ_UID value. Any exception from the lookup is logged, and the method then returns
     * 0.
     */
    public long invokeGetUserId(Context context, String openId) {
        long userId = 0;
        try {
            userId = SecurityGuardManagerWraper.getSecurityGuardManager().getOpenSDKComp().analyzeOpenId(openId, "AppIDKey", "OpenIDSaltKey",
                    IOpenSDKComponent.OPEN_BIZ_UID,"");
        }
        catch (Exception e) {
            Logger.logStackTrace(e);
            userId = 0;
        }
        return userId;

    }

    @Override
    public void Login(Activity activity, String pageName) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    private void taobaoLoginInner(Activity activity, String pageName, SNSLoginCallback<SNSLoginResult> callBack) {
    }

}
