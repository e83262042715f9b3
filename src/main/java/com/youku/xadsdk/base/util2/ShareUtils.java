/*
 * Hands a web link and title to the share SDK as a web share tagged with the ad SDK source,
 * checking inputs first and absorbing any failure.
 */
package com.youku.xadsdk.base.util2;

import android.app.Activity;
import android.text.TextUtils;

import com.alimm.xadsdk.base.utils.LogUtils;
import com.youku.share.sdk.shareinterface.IShareManager;
import com.youku.share.sdk.shareinterface.ShareFactory;
import com.youku.share.sdk.shareinterface.ShareInfo;
import com.youku.xadsdk.DebugConfig;

/**
 * 分享Util
 */
public class ShareUtils {

    /**
     * Requires a non-null activity and a non-empty url; a null or empty title is passed through
     * unchanged.
     */
    public static void shareLink(Activity activity, String url, String title) {
        if (activity != null && !TextUtils.isEmpty(url)) {
            doShareLink(activity, url, title);
        } else {
            if (DebugConfig.DEBUG) {
                LogUtils.d(TAG, "shareLink failed because no activity nor url.");
            }
        }
    }

    private static final String TAG = "ShareUtils";

    private static void doShareLink(Activity activity, String url, String title) {
        try {
            IShareManager shareManager = ShareFactory.createShareManager();
            ShareInfo shareInfo = new ShareInfo();
            shareInfo.setSourceId(ShareInfo.SHARE_SOURCE_ID.SHARE_SOURCE_ID_YOUKUADSDK);
            shareInfo.setType(ShareInfo.SHARE_CONTENT_OUTPUT_TYPE.SHARE_CONTENT_OUTPUT_TYPE_WEB);
            shareInfo.setUrl(url);
            shareInfo.setTitle(title);
            // The last two arguments are passed as null, and the boolean result is used only for
            // debug logging.
            boolean ret = shareManager.share(activity, shareInfo, null, null);
            if (DebugConfig.DEBUG) {
                LogUtils.d(TAG, "share: url = " + url + ", title = " + title + ", ret = " + ret);
            }
        } catch (Throwable throwable) {
            if (DebugConfig.DEBUG) {
                LogUtils.e(TAG, "shareLink: failed.", throwable);
            }
        }
    }

}
