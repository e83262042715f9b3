/*
 * Reads the share title, subtitle, icon URL and page URL from the launching intent, then builds
 * one web share item when a platform is picked. The item is adapted for the chosen platform and
 * handed to that platform together with a per-share callback. The callback reports progress on
 * EventBus as ShareState events. The activity also gives its tracking page name and SPM.
 */
package com.dalroria.android.Feature.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.youku.share.LocalResImagePath;
import com.youku.share.Platform;
import com.yc.sdk.business.service.IUTBase;
import com.yc.sdk.business.share.BaseShareInfo;
import com.yc.sdk.business.share.ShareError;
import com.yc.sdk.business.share.TextShareInfo;
import com.yc.sdk.business.share.WebShareInfo;
import com.yc.sdk.business.share.WebImagePath;
import com.dalroria.android.Feature.netBean.ShareState;
import com.dalroria.android.R;
import com.dalroria.android.share.BaseShareActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FeatureShareActivity extends BaseShareActivity {

    private String shareTitle;
    private String shareSubTitle;
    private String shareIconUrl;
    private String shareUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each extra is read once here; a missing extra leaves its field null, and onShare uses
        // the fields as they are.
        shareTitle = getIntent().getStringExtra("share.title");
        shareSubTitle = getIntent().getStringExtra("share.subTitle");
        shareIconUrl = getIntent().getStringExtra("share.icon.url");
        shareUrl = getIntent().getStringExtra("share.url");
    }

    @Override
    public void onShare(Activity context, PlatformTag platformTag, Intent intent) {
        // A new callback is made for every share, so one share's events never go through another
        // share's callback.
        FeatureShareCallback featureShareCallback = new FeatureShareCallback(context);
        Platform shareType;
        List<BaseShareInfo> infoList = new ArrayList<BaseShareInfo>();
        WebShareInfo info = new WebShareInfo();
        info.setWebUrl(shareUrl);
        info.setTitle(shareTitle);
        info.setDescription(shareSubTitle);
        // A null or empty icon URL falls back to the bundled share_icon drawable; otherwise the
        // image is fetched from the URL.
        if (TextUtils.isEmpty(shareIconUrl)) {
            info.setImagePath(new LocalResImagePath(R.drawable.share_icon));
        } else {
            info.setImagePath(new WebImagePath(shareIconUrl));
        }

        switch (platformTag) {
        case WX_FRIEND:
            shareType = mWxFriendPlatform;
            infoList.add(info);
            break;
        case QQ_FRIEND:
            shareType = mQqFriendPlatform;
            infoList.add(info);
            break;
        case WX_MOMENT:
            shareType = mWxMomentPlatform;
            // Moments gets the title and subtitle joined into the title, for example "Zoo" + "
            // trip" gives "Zoo trip", with the description emptied.
            info.setTitle(shareTitle + shareSubTitle);
            info.setDescription("");
            infoList.add(info);
            break;
        case QQ_ZONE:
            shareType = mQqZonePlatform;
            infoList.add(info);
            break;
        case WB:
            shareType = mWbPlatform;
            // Weibo gets two items in order: a text item holding the joined title and subtitle,
            // then the same web item with its title and description cleared.
            TextShareInfo textInfo = new TextShareInfo();
            textInfo.setText(shareTitle + shareSubTitle);
            infoList.add(textInfo);

            info.setTitle("");
            info.setDescription("");
            infoList.add(info);
            break;
        // An unknown tag leaves shareType null, so nothing is shared and no ShareState is posted.
        default:
            shareType = null;
            break;
        }
        if (shareType != null) {
            // The active ShareState is posted before share() so subscribers see it before any
            // completion, error or cancel callback posts the inactive one.
            featureShareCallback.onStart();
            shareType.share(infoList, featureShareCallback);
        }
    }

    /**
     * Start (called just before the platform shares) posts an active ShareState, which
     * FeatureFragment uses to update the requesting holder. Success, error and cancel post an
     * inactive one.
     */
    protected class FeatureShareCallback extends BaseShareCallback {

        public FeatureShareCallback(Activity context) {
            super(context);
        }

        public void onStart() {
            EventBus.getDefault().post(new ShareState(true));
        }

        @Override
        public void onComplete() {
            super.onComplete();
            EventBus.getDefault().post(new ShareState(false));
        }

        @Override
        public void onError(ShareError shareError) {
            super.onError(shareError);
            EventBus.getDefault().post(new ShareState(false));
        }

        @Override
        public void onCancel() {
            super.onCancel();
            EventBus.getDefault().post(new ShareState(false));
        }
    }

    @Override
    public String getUTPageSPM() {
        // Uses the same page name as getUTPageName, prefixed with the IUTBase site.
        return IUTBase.SITE + ".Page_Xkid_FeatureShare";
    }

    @Override
    public HashMap<String, String> getUTPageArgs() {
        return null;
    }

    @Override
    public String getUTPageName() {
        return "Page_Xkid_FeatureShare";
    }
}
