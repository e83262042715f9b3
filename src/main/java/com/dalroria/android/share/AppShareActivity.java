/*
 * Share screen that promotes the app's download page. onShare builds one web-link card from fixed
 * strings, the download URL and a bundled icon, then adapts it to the platform chosen in the base
 * activity and hands the list to that platform. QQ friends, QQ Zone and WeChat friends receive the
 * card unchanged. Weibo receives a text item followed by the card with blank wording, and WeChat
 * Moments puts the combined title into the card. Results arrive through AppShareCallback, which
 * keeps the base behavior of a toast followed by closing the screen.
 */
package com.dalroria.android.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;

import com.yc.sdk.business.service.IUTBase;
import com.yc.sdk.business.share.BaseShareInfo;
import com.yc.sdk.business.share.ShareError;
import com.yc.sdk.business.share.TextShareInfo;
import com.yc.sdk.business.share.WebShareInfo;
import com.youku.share.LocalResImagePath;
import com.youku.share.Platform;
import com.dalroria.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 应用分享页
 *
 */
public class AppShareActivity extends BaseShareActivity {
    public static final String SHARE_TITLE = "星星乐园";
    /**
     * SHARE_FULL_TITLE joins the title and the first subtitle, and it is used as the Weibo text
     * and as the WeChat Moments card title.
     */
    public static final String SHARE_FULL_TITLE = "星星乐园，专为0-10岁宝宝打造的视频客户端";
    public static final String SHARE_SUB_TITLE_1 = "专为0-10岁宝宝打造的视频客户端";
    public static final String SHARE_SUB_TITLE_2 = "。宝宝爱看的，都能在这里找到哦！";
    public static final String CLIENT_DOWNLOAD_URL = "http://app-download.example/download/index-x.html";

    private AppShareCallback mCallback;

    /**
     * Starts the activity with no extras, so every share field comes from the constants in this
     * class.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, AppShareActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onShare(Activity activity, PlatformTag tag/*share to which platform*/, Intent intent) {
        // Stays null in the default branch, which turns the platform.share call below into a
        // no-op.
        Platform platform = null;
        List<BaseShareInfo> shareInfos = new ArrayList<>();

        // One card is built up front and changed per case below, so a branch must overwrite any
        // field it needs to differ from these defaults.
        WebShareInfo webShareInfo = new WebShareInfo();
        //分享链接地址
        webShareInfo.setWebUrl(CLIENT_DOWNLOAD_URL);
        //分享标题
        webShareInfo.setTitle(SHARE_TITLE);
        //分享摘要
        webShareInfo.setDescription(SHARE_SUB_TITLE_1);
        //分享图片
        webShareInfo.setImagePath(new LocalResImagePath(R.drawable.share_icon));

        switch (tag) {
            case QQ_FRIEND:
                platform = mQqFriendPlatform;
                shareInfos.add(webShareInfo);
                break;
            case QQ_ZONE:
                platform = mQqZonePlatform;
                shareInfos.add(webShareInfo);
                break;
            // Weibo gets two items in order: the full-title text first, then the link card with
            // its title and description cleared, so only the text item carries wording.
            case WB:
                platform = mWbPlatform;
                TextShareInfo textShareInfo = new TextShareInfo();
                textShareInfo.setText(SHARE_FULL_TITLE);
                shareInfos.add(textShareInfo);

                webShareInfo.setTitle("");
                webShareInfo.setDescription("");
                shareInfos.add(webShareInfo);
                break;
            case WX_FRIEND:
                platform = mWxFriendPlatform;
                shareInfos.add(webShareInfo);
                break;
            // For Moments, the combined title becomes the card title and the description is
            // emptied.
            case WX_MOMENT:
                platform = mWxMomentPlatform;
                webShareInfo.setTitle(SHARE_FULL_TITLE);
                webShareInfo.setDescription("");
                shareInfos.add(webShareInfo);
                break;
            default:
                break;
        }

        // A new callback is assigned on every call, even when no platform matched and nothing is
        // shared.
        mCallback = new AppShareCallback(this);
        if (platform != null) {
            // 按顺序加shareInfos
            platform.share(shareInfos, mCallback);
        }
    }


    @Override
    public void finish() {
        super.finish();
        // Logged at error level on every finish, including those the share callbacks trigger.
        Log.e("SHARE", "finish");
    }


    @NonNull
    @Override
    public String getUTPageSPM() {
        return IUTBase.SITE + ".Page_Xkid_AppShare";
    }

    /**
     * No extra tracking arguments are supplied, and callers receive null rather than an empty map.
     */
    @Override
    public HashMap<String, String> getUTPageArgs() {
        return null;
    }

    @NonNull
    @Override
    public String getUTPageName() {
        return "Page_Xkid_AppShare";
    }

    /**
     * Both overrides only call super, so the outcome matches BaseShareCallback: a result toast,
     * then the activity finishes.
     */
    protected static class AppShareCallback extends BaseShareCallback {
        public AppShareCallback(Activity activity) {
            super(activity);
        }


        @Override
        public void onCancel() {
            super.onCancel();
        }

        @Override
        public void onError(ShareError error) {
            super.onError(error);
        }
    }
}
