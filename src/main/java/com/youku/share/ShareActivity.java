package com.youku.share;

import android.app.Activity;

import com.yc.sdk.business.share.ShareCallback;

/**
 * Base of the pages that receive a share SDK's answer; holds the callback of the share under way.
 */
public class ShareActivity extends Activity {

    private static ShareCallback sShareCallback;

    public static void setShareCallback(ShareCallback callback) {
        sShareCallback = callback;
    }

    public static ShareCallback getShareCallback() {
        return sShareCallback;
    }
}
