package com.dalroria.android.Share;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.youku.share.Info;
import com.youku.share.LocalResImagePath;
import com.youku.share.Platform;
import com.youku.share.TextInfo;
import com.youku.share.WebImagePath;
import com.youku.share.WebInfo;
import com.dalroria.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享卡片
 */
public class BabyCardShareActivity extends BaseShareActivity {
    
    /**
     * The WebInfo travels under "KEY_WEB_INFO", and share() reads that same key, so both must
     * match.
     */
    public static void startWebShare(Context context, String targetUrl, String imageUrl, String title, String desc) {
        Intent intent = new Intent(context, BabyCardShareActivity.class);
        WebInfo webInfo = new WebInfo();
        webInfo.setWebUrl(targetUrl);
        // With no image URL, the bundled share_icon is used instead.
        webInfo.setImagePath(TextUtils.isEmpty(imageUrl) ? new LocalResImagePath(R.drawable.share_icon) : new WebImagePath(imageUrl));
        webInfo.setTitle(title);
        webInfo.setDescription(desc);
        intent.putExtra("KEY_WEB_INFO", webInfo);
        context.startActivity(intent);
    }

    @Override
    public void share(Context context, PlatformTag platformTag, Intent intent) {
        BaseShareCallback shareCallback = new BaseShareCallback(context);
        // Precondition: this activity was started through startWebShare, so the extra is present.
        WebInfo webInfo = (WebInfo) intent.getSerializableExtra("KEY_WEB_INFO");
        Platform platform = null;
        List<Info> infoList = new ArrayList<>();
        switch (platformTag) {
            case WX_FRIEND:
                platform = wxFriendPlatform;
                infoList.add(webInfo);
                break;
            case WX_MOMENT:
                platform = wxMomentPlatform;
                infoList.add(webInfo);
                break;
            case QQ_FRIEND:
                platform = qqFriendPlatform;
                infoList.add(webInfo);
                break;
            case QQ_ZONE:
                platform = qqZonePlatform;
                infoList.add(webInfo);
                break;
            // Weibo gets plain text, the title followed directly by the URL with no separator.
            case WB:
                platform = weiboPlatform;
                TextInfo textInfo = new TextInfo();
                textInfo.setText(webInfo.getTitle() + webInfo.getWebUrl());
                infoList.add(textInfo);
                break;
            default:
                break;
        }
        // Only the five known tags select a platform; any other tag shares nothing.
        if (platform != null) {
            platform.share(infoList, shareCallback);
        }
    }
}
