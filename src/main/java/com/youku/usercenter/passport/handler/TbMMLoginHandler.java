/*
 * Handles sign-in on PLATFORM_WEIXIN through SNSAuth. The constructor keeps the app id and
 * registers it with the library. Login first uses an IWXAPI built from that id to check that the
 * client app is installed. If it is not, Login shows a toast and broadcasts a login failure with
 * code 707 and the same text instead of signing in. Otherwise it signs in, and results come back
 * through onActivityResult.
 */
package com.youku.usercenter.passport.handler;

import android.app.Activity;
import android.content.Intent;

import com.ali.user.mobile.base.helper.BroadCastHelper;
import com.taobao.android.sns4android.SNSAuth;
import com.taobao.android.sns4android.SNSPlatform;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.youku.usercenter.passport.callback.ICallback;
import com.youku.usercenter.passport.result.SNSAuthResult;
import com.youku.usercenter.passport.util.SysUtil;
import com.dalroria.android.R;

public class TbMMLoginHandler implements ISNSLoginHandler {

    private String mAppId;

    public TbMMLoginHandler(String aAppId) {
        mAppId = aAppId;
        SNSAuth.init(SNSPlatform.PLATFORM_WEIXIN, aAppId, null);

    }

    @Override
    public void getAuthInfo(Activity activity, ICallback<SNSAuthResult> callback) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        SNSAuth.onActivityResult(SNSPlatform.PLATFORM_WEIXIN, requestCode, resultCode, data);
    }


    @Override
    public void Login(final Activity activity,String pageName) {
        // Resets the shared static MMLoginHandler.sOnlyBind flag to false on every login attempt,
        // including one that stops because the app is missing.
        MMLoginHandler.sOnlyBind = false;
        if (!isAppExist(activity)) {
            SysUtil.showQuickToast(activity,activity.getResources().getString(R.string.passport_remind_download_mm));
            BroadCastHelper.sendLoginFailBroadcast(
                    707,
                    activity.getResources().getString(R.string.passport_remind_download_mm));
            return;
        }
        SNSAuth.signIn(SNSPlatform.PLATFORM_WEIXIN, activity);
    }

    private boolean isAppExist(Activity activity){
        // A new IWXAPI is created and registered with mAppId on each call; only its installed
        // check is used.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, mAppId, true);
        api.registerApp(mAppId);

        if (api.isWXAppInstalled()) {
            return true;
        }

        return false;
    }

}
