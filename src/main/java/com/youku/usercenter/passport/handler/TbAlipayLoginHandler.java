/*
 * Sets up sign-in through the SNSAuth library on one of two platforms, PLATFORM_ALIPAYINSIDE or
 * PLATFORM_ALIPAY, chosen by useAlipayInside. The constructor builds a single SNSConfig, keeps it
 * in mAlipayConfig and registers it with SNSAuth.init. Login re-checks the choice on every call
 * and re-inits with the same config object when the platform has changed. onActivityResult routes
 * results to whichever platform useAlipayInside picks at that moment.
 */
package com.youku.usercenter.passport.handler;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.taobao.android.sns4android.SNSAuth;
import com.taobao.android.sns4android.SNSConfig;
import com.taobao.android.sns4android.SNSPlatform;
import com.youku.usercenter.passport.callback.ICallback;
import com.youku.usercenter.passport.orange.RollBackSwitch;
import com.youku.usercenter.passport.result.SNSAuthResult;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class TbAlipayLoginHandler implements ISNSLoginHandler {

    protected SNSConfig mAlipayConfig;
    protected String mPageName;

    public TbAlipayLoginHandler(String aAppId, String aPid, String signType, String aPageName) {
        SNSConfig ALIPAYConfig = new SNSConfig();
        ALIPAYConfig.app_id = aAppId;
        ALIPAYConfig.pid = aPid;
        // A null or empty signType falls back to "RSA".
        if (TextUtils.isEmpty(signType)) {
            signType = "RSA";
        }
        ALIPAYConfig.sign_type = signType;
        // target_id is a fresh random long written as decimal text, so it can be negative and
        // differs for each handler instance.
        ALIPAYConfig.target_id = String.valueOf(new Random().nextLong());
        if(useAlipayInside()){
            ALIPAYConfig.platform = SNSPlatform.PLATFORM_ALIPAYINSIDE;
        }else{
            ALIPAYConfig.platform = SNSPlatform.PLATFORM_ALIPAY;
        }
        mAlipayConfig = ALIPAYConfig;

        mPageName = aPageName;

        SNSAuth.init(mAlipayConfig);
    }

    @Override
    public void getAuthInfo(Activity activity, ICallback<SNSAuthResult> callback) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Routing reads useAlipayInside again rather than the stored config, so it matches the
        // platform Login used only if the switch has not changed in between.
        if(useAlipayInside()){
            SNSAuth.onActivityResult(SNSPlatform.PLATFORM_ALIPAYINSIDE, requestCode, resultCode, data);
        }else {
            SNSAuth.onActivityResult(SNSPlatform.PLATFORM_ALIPAY, requestCode, resultCode, data);
        }

    }

    @Override
    public void Login(Activity activity, String pageName) {
        if(useAlipayInside()){
            // Re-init happens only when the stored platform differs from the one now chosen. A
            // null config or platform skips re-init, and sign-in goes ahead with whatever SNSAuth
            // already holds.
            if (mAlipayConfig != null && mAlipayConfig.platform != null && !SNSPlatform.PLATFORM_ALIPAYINSIDE.getPlatform().equals(mAlipayConfig.platform.getPlatform())) {
                mAlipayConfig.platform = SNSPlatform.PLATFORM_ALIPAYINSIDE;
                SNSAuth.init(mAlipayConfig);
            }
            SNSAuth.signIn(SNSPlatform.PLATFORM_ALIPAYINSIDE, activity);
        }else{
            if (mAlipayConfig != null && mAlipayConfig.platform != null && !SNSPlatform.PLATFORM_ALIPAY.getPlatform().equals(mAlipayConfig.platform.getPlatform())) {
                mAlipayConfig.platform = SNSPlatform.PLATFORM_ALIPAY;
                SNSAuth.init(mAlipayConfig);
            }
            // Only this branch passes the page name to signIn, under the key ut_key_page_name.
            Map<String, String> extraInfo = new HashMap<String, String>();
            extraInfo.put("ut_key_page_name", getPageName());
            SNSAuth.signIn(SNSPlatform.PLATFORM_ALIPAY, activity, extraInfo);
        }
    }

    /**
     * Returns the result of RollBackSwitch.willRollBack for "rollbackAlipayInside" only when the
     * AOAuthModel class can be loaded. If loading fails, or anything else is thrown, the Throwable
     * is printed and the method returns false.
     */
    public static boolean useAlipayInside(){
        try{
            Class<?> clazz = Class.forName("com.alipay.android.phone.inside.api.model.accountopenauth.AOAuthModel");
            if(clazz != null){
                return RollBackSwitch.willRollBack("rollbackAlipayInside");
            }
        }catch(Throwable e){
            e.printStackTrace();
        }
        return false;
    }

    public String getPageName() {
        return mPageName;
    }

}
