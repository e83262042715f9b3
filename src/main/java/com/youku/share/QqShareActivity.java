/*
 * Runs one QQ or Qzone share handed over through static fields. onCreate takes the platform parked
 * by QQPlatform.share and the item from the intent, then starts the SDK share with itself as
 * listener. The SDK result comes back through onActivityResult to onComplete, onError or onCancel.
 * Each of these reports to the stored callback and finishes.
 */
package com.youku.share;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.yc.sdk.business.share.BaseShareInfo;
import com.yc.sdk.business.share.ShareError;

/**
 * QQ分享Activity
 */
public class QqShareActivity extends ShareActivity implements IUiListener {

    /**
     * Consumed once: cleared at the end of onCreate and again in finishShare.
     */
    private static QQPlatform pendingPlatform;

    public static void setPendingPlatform(QQPlatform platform) {
        pendingPlatform = platform;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        BaseShareInfo shareInfo = null;
        if (intent != null) {
            shareInfo = (BaseShareInfo) intent.getSerializableExtra("KEY_INFO");
            intent.removeExtra("KEY_INFO");
        }
        if (pendingPlatform != null) {
            boolean res = pendingPlatform.doShare(shareInfo, this, this);
            // For an unsupported item type, the callback is dropped unreported and the activity
            // closes.
            if (!res) {
                setShareCallback(null);
                finish();
            }
        }
        pendingPlatform = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // QQ share and Qzone share request codes
        if (requestCode == 10103 || requestCode == 10104) {
            // Hands the result to the Tencent SDK, which calls back into this listener.
            Tencent.onActivityResultData(requestCode, resultCode, data, this);
        }
    }

    @Override
    public void onComplete(Object o) {
        if(getShareCallback() != null) {
            getShareCallback().onComplete();
        }
        finishShare();
    }

    @Override
    public void onError(UiError uiError) {
        if(getShareCallback() != null) {
            getShareCallback().onError(new ShareError(uiError.errorCode, uiError.errorMessage, uiError.errorDetail));
        }
        finishShare();
    }

    @Override
    public void onCancel() {
        if(getShareCallback() != null) {
            getShareCallback().onCancel();
        }
        finishShare();
    }

    /**
     * Clears both statics so a later share cannot reuse this callback or platform.
     */
    private void finishShare() {
        setShareCallback(null);
        pendingPlatform = null;
        finish();
    }
}
