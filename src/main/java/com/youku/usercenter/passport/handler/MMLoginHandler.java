/*
 * Requests a user-info authorization through the IWXAPI open SDK after checking that the app is
 * installed, failing at once with code -1000 and a download reminder when it is not. getAuthInfo
 * stores the callback in mAuthCallback so cancel() can fail it later, and toggles the static
 * sOnlyBind flag around the request. Login does nothing.
 */
package com.youku.usercenter.passport.handler;

import android.app.Activity;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.youku.usercenter.passport.callback.ICallback;
import com.youku.usercenter.passport.result.SNSAuthResult;
import com.dalroria.android.R;

public class MMLoginHandler extends AbsSNSLoginHandler {

    private String mAppId;

    /**
     * Shared by all instances; requestAuth resets it to false and getAuthInfo then sets it to
     * true, so it is true after every getAuthInfo call.
     */
    public static boolean sOnlyBind;

    public MMLoginHandler(String aParam) {
        super("wechat");
        mAppId = aParam;
    }

    private void requestAuth(Activity activity, final  Runnable aFailableRunnable) {
        if (isAppExist(activity)) {
            String appId = mAppId;
            // Creates and registers the API with mAppId before sending; isAppExist has already
            // done the same once.
            final IWXAPI api = WXAPIFactory.createWXAPI(activity, appId, true);
            api.registerApp(appId);

            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            api.sendReq(req);
        } else {
            if (aFailableRunnable != null) {
                aFailableRunnable.run();
            }
        }
        sOnlyBind = false;
    }

    @Override
    public void getAuthInfo(final Activity aActivity, final ICallback<SNSAuthResult> aCallBack) {
        mAuthCallback = aCallBack;
        requestAuth(aActivity,new Runnable() {
            @Override
            public void run() {
                if (aCallBack != null) {
                    SNSAuthResult result = new SNSAuthResult();
                    result.setResultCode(-1000);
                    result.setResultMsg(aActivity.getString(R.string.passport_remind_download_mm));
                    aCallBack.onFailure(result);
                }
            }
        });
        // Set after requestAuth returns, overriding the false that requestAuth just wrote.
        sOnlyBind = true;
    }

    /**
     * Creates and registers an API instance only to ask whether the app is installed.
     */
    private boolean isAppExist(Activity activity) {
        String appId = mAppId;
        IWXAPI api = WXAPIFactory.createWXAPI(activity, appId, true);
        api.registerApp(appId);
        return api.isWXAppInstalled();
    }

    @Override
    public void Login(Activity activity, String aParam) {
    }
}
