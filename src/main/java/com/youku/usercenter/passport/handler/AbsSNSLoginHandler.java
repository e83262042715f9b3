/*
 * Base for login handlers that hold an account-platform site tag, recommendation and
 * nickname-check flags, and a stored auth callback. Subclasses supply getAuthInfo(Activity,
 * ICallback); requestAuthInfo and getAuthInfo(Activity) both delegate to it, the latter with the
 * stored callback. cancel() fails any stored callback with code -105 and clears it, so a second
 * cancel does nothing.
 */
package com.youku.usercenter.passport.handler;

import android.app.Activity;
import android.content.Intent;

import com.youku.usercenter.passport.PassportConfig;
import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.callback.ICallback;
import com.youku.usercenter.passport.result.SNSAuthResult;
import com.dalroria.android.R;

public abstract class AbsSNSLoginHandler implements ISNSLoginHandler {
    protected ICallback<SNSAuthResult> mAuthCallback;
    protected boolean mNeedRecommend = false;
    public boolean mNeedCheckTmptNickname = false;
    protected String mTlSite;

    public AbsSNSLoginHandler(String aTlSite) {
        mTlSite = aTlSite;
    }

    public AbsSNSLoginHandler(String aTlSite, boolean aNeedRecommend) {
        mTlSite = aTlSite;
        this.mNeedRecommend = aNeedRecommend;
    }

    public AbsSNSLoginHandler(String aTlSite, boolean aNeedRecommend, boolean aNeedCheckTmptNickname) {
        mTlSite = aTlSite;
        this.mNeedRecommend = aNeedRecommend;
        this.mNeedCheckTmptNickname = aNeedCheckTmptNickname;
    }

    /**
     * Empty by default; subclasses that need activity results override it.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode,
                                 Intent data) {
    }

    public void requestAuthInfo(Activity aActivity, final ICallback<SNSAuthResult> aCallBack) {
        getAuthInfo(aActivity, aCallBack);
    }

    /**
     * Hands the stored callback to the subclass and then clears the field, so this call cannot
     * deliver the same callback again.
     */
    public void getAuthInfo(Activity aActivity) {
        getAuthInfo(aActivity, mAuthCallback);
        mAuthCallback = null;
    }

    @Override
    public void Login(Activity activity, String aParam) {

    }

    public void cancel() {
        if (mAuthCallback != null) {
            PassportConfig config = PassportManager.getInstance().getConfig();
            SNSAuthResult result = new SNSAuthResult();
            result.setResultCode(-105);
            result.setResultMsg(config.mContext.getString(R.string.passport_sns_bind_cancel));
            mAuthCallback.onFailure(result);
            mAuthCallback = null;
        }
    }

}
