/*
 * Hosts a Weibo share. onCreate builds the SDK client from WbPlatform's static config and sends
 * any items that WbPlatform.share parked here. Results arriving in onNewIntent are handed to this
 * WbShareCallback. It reports to the stored callback, clears it and finishes.
 */
package com.youku.share;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.yc.sdk.business.share.BaseShareInfo;

import java.util.List;

public class WbShareActivity extends ShareActivity implements WbShareCallback {
    private IWBAPI wbApi;

    private static List<BaseShareInfo> pendingShares;

    public static void setPendingShares(List<BaseShareInfo> shareInfos) {
        pendingShares = shareInfos;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The client must exist before doShare, which uses wbApi; pendingShares is then cleared so
        // each parked list is shared once.
        initWeiboSdk(this, WbPlatform.APP_ID, WbPlatform.REDIRECT_URL, WbPlatform.SCOPE);
        if (pendingShares != null) {
            WbPlatform.doShare(this, pendingShares, wbApi);
            pendingShares = null;
        }
        fromSelf = getIntent().getBooleanExtra("fromSelf", false);
    }

    public void initWeiboSdk(Context context, String appId, String redirectUrl, String scope) {
        AuthInfo authInfo = new AuthInfo(context, appId, redirectUrl, scope);
        wbApi = WBAPIFactory.createWBAPI(context);
        wbApi.registerApp(this, authInfo);
    }

    /**
     * True only when the intent carries the extra set by WbPlatform.share.
     */
    boolean fromSelf = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (wbApi != null) {
            wbApi.authorizeCallback(requestCode, resultCode, data);
        }
        // The screen closes after any activity result, whatever its codes.
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Passes the result carried by the intent to onComplete, onError or onCancel on this
        // activity.
        wbApi.doResultIntent(intent, this);
        finish();
    }

    /**
     * Closes the activity unless it was started by WbPlatform.share.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!fromSelf) {
            finish();
        }
    }

    @Override
    public void onComplete() {
        if (getShareCallback() != null) {
            getShareCallback().onComplete();
            setShareCallback(null);
        }
        finish();
    }

    @Override
    public void onError(com.sina.weibo.sdk.d.a_2 error) {
        if (getShareCallback() != null) {
            // The callback receives a null error; the SDK's message is shown only in the toast.
            getShareCallback().onError(null);
            setShareCallback(null);
        }
        Toast.makeText(this, "分享失败:" + error.errorMessage, Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onCancel() {
        if (getShareCallback() != null) {
            getShareCallback().onCancel();
            setShareCallback(null);
        }
        finish();
    }

}
