package com.dalroria.android.Feature.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.youku.share.Info;
import com.youku.share.LocalResImagePath;
import com.youku.share.Platform;
import com.youku.share.ShareError;
import com.youku.share.TextInfo;
import com.youku.share.WebImagePath;
import com.youku.share.WebInfo;
import com.dalroria.android.Feature.netBean.ShareState;
import com.dalroria.android.R;
import com.dalroria.android.Share.BaseShareActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Reads title, subtitle, icon URL and link from intent extras and shares them as a web card on the
 * chosen platform.
 */
public class FeatureShareActivity extends BaseShareActivity {

    private String shareTitle;
    private String shareSubTitle;
    private String shareIconUrl;
    private String shareUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shareTitle = getIntent().getStringExtra("share.title");
        shareSubTitle = getIntent().getStringExtra("share.subTitle");
        shareIconUrl = getIntent().getStringExtra("share.icon.url");
        shareUrl = getIntent().getStringExtra("share.url");
    }

    @Override
    public void share(Context context, PlatformTag platformTag, Intent intent) {
        FeatureShareCallback featureShareCallback = new FeatureShareCallback(context);
        Platform shareType;
        List<Info> infoList = new ArrayList<Info>();
        WebInfo info = new WebInfo();
        info.setWebUrl(shareUrl);
        info.setTitle(shareTitle);
        info.setDescription(shareSubTitle);
        // An empty or absent icon URL falls back to the bundled share icon.
        if (TextUtils.isEmpty(shareIconUrl)) {
            info.setImagePath(new LocalResImagePath(R.drawable.share_icon));
        } else {
            info.setImagePath(new WebImagePath(shareIconUrl));
        }

        switch (platformTag) {
        case WX_FRIEND:
            shareType = wxFriendPlatform;
            infoList.add(info);
            break;
        case QQ_FRIEND:
            shareType = qqFriendPlatform;
            infoList.add(info);
            break;
        case WX_MOMENT:
            shareType = wxMomentPlatform;
            // Moments gets title and subtitle joined as its title, with no description. A missing
            // subtitle joins as "null".
            info.setTitle(shareTitle + shareSubTitle);
            info.setDescription("");
            infoList.add(info);
            break;
        case QQ_ZONE:
            shareType = qqZonePlatform;
            infoList.add(info);
            break;
        // Weibo gets a text item with the joined title first, then the web card with empty title
        // and description.
        case WB:
            shareType = weiboPlatform;
            TextInfo textInfo = new TextInfo();
            textInfo.setText(shareTitle + shareSubTitle);
            infoList.add(textInfo);

            info.setTitle("");
            info.setDescription("");
            infoList.add(info);
            break;
        // Any other tag shares nothing.
        default:
            shareType = null;
            break;
        }
        if (shareType != null) {
            shareType.share(infoList, featureShareCallback);
        }
    }

    /**
     * Start posts an active ShareState, which FeatureFragment uses to update the requesting
     * holder. Success and error post an inactive one.
     */
    protected class FeatureShareCallback extends BaseShareCallback {

        public FeatureShareCallback(Context context) {
            super(context);
        }

        @Override
        public void onStart() {
            super.onStart();
            EventBus.getDefault().post(new ShareState(true));
        }

        @Override
        public void onSuccess() {
            super.onSuccess();
            EventBus.getDefault().post(new ShareState(false));
        }

        @Override
        public void onError(ShareError shareError) {
            super.onError(shareError);
            EventBus.getDefault().post(new ShareState(false));
        }
    }
}
