/*
 * Hands each launching intent to WxPlatform.handleIntent with this page as the handler. It then
 * maps WeChat's answer onto the pending ShareCallback and closes.
 */
package com.youku.share;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.yc.sdk.business.share.ShareCallback;
import com.yc.sdk.business.share.ShareError;

/**
 * Receives WeChat's answer to a share (the app's wxapi entry page extends it) and hands it to
 * the callback of the share under way.
 */
public class WxShareActivity extends ShareActivity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WxPlatform.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent, since a running page can
        // receive a later answer here.
        setIntent(intent);
        WxPlatform.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests from WeChat are not handled; the page just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        ShareCallback callback = getShareCallback();
        if (callback != null) {
            // ERR_OK completes and ERR_USER_CANCEL cancels. Any other code becomes an error that
            // carries the code and its text.
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                callback.onComplete();
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                callback.onCancel();
            } else {
                callback.onError(new ShareError(resp.errCode, resp.errStr, null));
            }
            // The callback is cleared after one answer, so a later answer with no new share
            // reaches no callback.
            setShareCallback(null);
        }
        // The page closes whether or not a callback was waiting.
        finish();
    }
}
