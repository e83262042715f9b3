/*
 * Shares a web card to social platforms. startWebShare packs the link, image, title and
 * description into a WebShareInfo and launches this screen. When the user picks a platform,
 * onShare reads the info back from the intent and passes it to the matching platform object
 * inherited from BaseShareActivity. The remaining methods supply the page name and SPM for
 * tracking.
 */
package com.dalroria.android.Share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.yc.sdk.business.service.IUTBase;
import com.yc.sdk.business.share.BaseShareInfo;
import com.yc.sdk.business.share.TextShareInfo;
import com.yc.sdk.business.share.WebImagePath;
import com.yc.sdk.business.share.WebShareInfo;
import com.youku.share.LocalResImagePath;
import com.youku.share.Platform;
import com.dalroria.android.R;
import com.dalroria.android.share.BaseShareActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 分享卡片
 */
public class BabyCardShareActivity extends BaseShareActivity {
    
    /**
     * The WebShareInfo travels under "KEY_WEB_INFO", and share() reads that same key, so both must
     * match.
     */
    public static void startWebShare(Context context, String targetUrl, String imageUrl, String title, String desc) {
        Intent intent = new Intent(context, BabyCardShareActivity.class);
        WebShareInfo webInfo = new WebShareInfo();
        webInfo.setWebUrl(targetUrl);
        // A null or empty imageUrl falls back to the bundled share icon, so the card always
        // carries an image.
        webInfo.setImagePath(TextUtils.isEmpty(imageUrl) ? new LocalResImagePath(R.drawable.share_icon) : new WebImagePath(imageUrl));
        webInfo.setTitle(title);
        webInfo.setDescription(desc);
        intent.putExtra("KEY_WEB_INFO", webInfo);
        context.startActivity(intent);
    }

    @Override
    public void onShare(Activity context, PlatformTag platformTag, Intent intent) {
        BaseShareCallback shareCallback = new BaseShareCallback(context);
        WebShareInfo webInfo = (WebShareInfo) intent.getSerializableExtra("KEY_WEB_INFO");
        Platform platform = null;
        List<BaseShareInfo> infoList = new ArrayList<>();
        // The four WeChat and QQ targets share the web card as is; Weibo gets plain text instead.
        switch (platformTag) {
            case WX_FRIEND:
                platform = mWxFriendPlatform;
                infoList.add(webInfo);
                break;
            case WX_MOMENT:
                platform = mWxMomentPlatform;
                infoList.add(webInfo);
                break;
            case QQ_FRIEND:
                platform = mQqFriendPlatform;
                infoList.add(webInfo);
                break;
            case QQ_ZONE:
                platform = mQqZonePlatform;
                infoList.add(webInfo);
                break;
            case WB:
                platform = mWbPlatform;
                TextShareInfo textInfo = new TextShareInfo();
                // Title and URL are joined with no separator, e.g. title "Card" and URL "/c/1"
                // give "Card/c/1".
                textInfo.setText(webInfo.getTitle() + webInfo.getWebUrl());
                infoList.add(textInfo);
                break;
            default:
                break;
        }
        // An unmatched tag leaves platform null, so nothing is shared and the callback is never
        // invoked.
        if (platform != null) {
            platform.share(infoList, shareCallback);
        }
    }

    @Override
    public HashMap<String, String> getUTPageArgs() {
        return null;
    }

    @Override
    public String getUTPageName() {
        return "Page_Xkid_BabyCardShare";
    }

    @Override
    public String getUTPageSPM() {
        // The SPM is the page name appended to the shared site prefix, so the two strings must
        // change together.
        return IUTBase.SITE + ".Page_Xkid_BabyCardShare";
    }
}
