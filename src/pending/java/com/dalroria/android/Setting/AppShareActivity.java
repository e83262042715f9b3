/*
 * Shares the app through one of several social platforms chosen by a platform tag. share builds a
 * default web card with a title, description and local icon, changes or adds to it for the chosen
 * tag, and passes the item list to that tag's platform. It also passes a callback that leaves the
 * result handling to the base class.
 */
package com.dalroria.android.Setting;

import android.content.Context;
import android.content.Intent;

import com.youku.share.Info;
import com.youku.share.LocalResImagePath;
import com.youku.share.Platform;
import com.youku.share.ShareError;
import com.youku.share.TextInfo;
import com.youku.share.WebInfo;
import com.dalroria.android.R;
import com.dalroria.android.Share.BaseShareActivity;

import java.util.ArrayList;
import java.util.List;

public class AppShareActivity extends BaseShareActivity {

    public static void start(Context context) {
        Intent starter = new Intent(context, AppShareActivity.class);
        context.startActivity(starter);
    }

    @Override
    public void share(Context context, PlatformTag platformTag, Intent showPosterIntent) {
        AppShareCallback appShareCallback = new AppShareCallback(context);
        // Platform stays null for any tag without a case below, and the null check at the end then
        // skips sharing.
        List<Info> infoList = new ArrayList<>();
        Platform platform = null;
        WebInfo webInfo = new WebInfo();
        webInfo.setWebUrl("http://share.example/index.html");
        webInfo.setTitle("小小乐园");
        webInfo.setDescription("专为0-10岁宝宝打造的视频客户端");
        LocalResImagePath imagePath = new LocalResImagePath(R.drawable.share_icon);
        webInfo.setImagePath(imagePath);
        switch (platformTag) {
            case QQ_FRIEND:
                platform = qqFriendPlatform;
                infoList.add(webInfo);
                break;

            case QQ_ZONE:
                platform = qqZonePlatform;
                infoList.add(webInfo);
                break;
            case WX_FRIEND:
                platform = wxFriendPlatform;
                infoList.add(webInfo);
                break;
            case WX_MOMENT:
                platform = wxMomentPlatform;
                // For WX_MOMENT the title and description are merged into the title, and the
                // description is cleared.
                webInfo.setTitle("小小乐园，专为0-10岁宝宝打造的视频客户端");
                webInfo.setDescription("");
                infoList.add(webInfo);
                break;
            case WB:
                platform = weiboPlatform;
                // For WB a text item with the full slogan goes first, followed by the web card
                // with its title and description blanked, so two items are shared.
                TextInfo textInfo = new TextInfo();
                textInfo.setText("小小乐园，专为0-10岁宝宝打造的视频客户端");
                infoList.add(textInfo);
                webInfo.setTitle("");
                webInfo.setDescription("");
                infoList.add(webInfo);
                break;
        }

        if (platform != null) {
            platform.share(infoList, appShareCallback);
        }
    }

    /**
     * Both overrides only delegate to BaseShareCallback, so success and error handling stay with
     * the base class.
     */
    protected static class AppShareCallback extends BaseShareActivity.BaseShareCallback {
        public AppShareCallback(Context context) {
            super(context);
        }

        @Override
        public void onSuccess() {
            super.onSuccess();
        }

        @Override
        public void onError(ShareError shareError) {
            super.onError(shareError);
        }
    }
}
