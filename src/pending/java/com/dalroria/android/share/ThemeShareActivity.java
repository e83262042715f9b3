/*
 * A share screen that sends one web-page item, plus a text item for WB, to the platform chosen by
 * the tag, changing title and description per tag. It posts a ShareTypeEvent on EventBus, and
 * ThemeShareCallback.onStart then posts a second one with enabled false. Right after sharing
 * starts it marks the theme as shared in ThemeAdapter and in preferences. ThemeShareCallback
 * undoes those marks on error and broadcasts a failure action one second later.
 */
package com.dalroria.android.Share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.draralor.utils.Logger;
import com.draralor.utils.Profile;
import com.yc.sdk.business.service.IUTBase;
import com.yc.sdk.business.share.BaseShareInfo;
import com.yc.sdk.business.share.ShareError;
import com.yc.sdk.business.share.TextShareInfo;
import com.yc.sdk.business.share.WebShareInfo;
import com.youku.share.LocalResImagePath;
import com.youku.share.Platform;
import com.dalroria.android.R;
import com.dalroria.android.DalroRiaApplication;
import com.dalroria.android.share.BaseShareActivity;
import com.dalroria.android.theme.ShareTypeEvent;
import com.dalroria.android.theme.ThemeAdapter;
import com.dalroria.android.theme.ThemeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ThemeShareActivity extends BaseShareActivity {
    /**
     * The intent carries no extras; the platform is chosen later through the tag given to onShare.
     */
    public static void start(Context context){
        Intent intent = new Intent(context, ThemeShareActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onShare(Activity context, PlatformTag tag, Intent intent) {
        ThemeShareCallback callback = new ThemeShareCallback(context);

        Platform platform = null;
        List<BaseShareInfo> list = new ArrayList<BaseShareInfo>();
        WebShareInfo webInfo = new WebShareInfo();
        // The page URL depends only on whether Profile reports a test environment.
        if (Profile.isTestEnvironment()){
            webInfo.setWebUrl("http://test.kidsapp.example/project/baby_app/index.html");
        }else{
            webInfo.setWebUrl("http://h5.kidsapp.example/baby_app/index.html");
        }
        webInfo.setTitle("童趣乐园");
        webInfo.setDescription("专为0-10岁宝宝打造的视频客户端");
        webInfo.setImagePath(new LocalResImagePath(R.drawable.share_icon));
        ShareTypeEvent event = new ShareTypeEvent();
        // The QQ_FRIEND, QQ_ZONE and WX_FRIEND tags share one web item with the default title and
        // description.
        switch (tag) {
            case QQ_FRIEND:
                platform = mQqFriendPlatform;
                list.add(webInfo);
                break;
            case QQ_ZONE:
                platform = mQqZonePlatform;
                list.add(webInfo);
                break;
            case WX_FRIEND:
                platform = mWxFriendPlatform;
                list.add(webInfo);
                break;
            case WX_MOMENT:
                platform = mWxMomentPlatform;
                // WX_MOMENT puts the full text into the title and blanks the description.
                webInfo.setTitle("童趣乐园-专为0-10岁宝宝打造的视频客户端");
                webInfo.setDescription("");
                list.add(webInfo);
                break;
            case WB:
                // WB is the only tag that sets enabled to true. It sends a text item first, then
                // the web item with an empty title and description.
                event.enabled = true;
                platform = mWbPlatform;
                TextShareInfo textInfo = new TextShareInfo();
                textInfo.setText("童趣乐园-专为0-10岁宝宝打造的视频客户端");
                list.add(textInfo);
                webInfo.setTitle("");
                webInfo.setDescription("");
                list.add(webInfo);
                break;
        }
        // This is posted for every tag, even one with no case, before onStart posts its
        // enabled-false event, so listeners see this value first.
        EventBus.getDefault().post(event);
        // A tag with no case leaves platform null, so nothing is shared and no preference changes.
        if (platform != null) {
            callback.onStart();
            platform.share(list, callback);
            // The flags are written as soon as share is issued, before any result comes back;
            // onShareFailed reverts them if the share fails.
            if (ThemeUtil.hasNewThemeUnlock2("0", 0)) {
                DalroRiaApplication.savePreference("theme_new_unlock", true);
            }
            ThemeAdapter.themeShared = true;
            DalroRiaApplication.savePreference("theme_is_shared", true);
        }
    }

    /**
     * Adds theme-specific handling on top of BaseShareCallback: an extra start event, and a
     * rollback on error.
     */
    protected static class ThemeShareCallback extends BaseShareCallback {

        public ThemeShareCallback(Activity context) {
            super(context);
        }

        /** Called by onShare right before the platform gets the items (the callback has no start). */
        public void onStart() {
            ShareTypeEvent event = new ShareTypeEvent();
            event.enabled = false;
            EventBus.getDefault().post(event);
        }


        /**
         * Completion leaves the shared flags exactly as onShare set them.
         */
        @Override
        public void onComplete() {
            super.onComplete();

        }

        @Override
        public void onError(ShareError error) {
            super.onError(error);
            onShareFailed();
        }

        /**
         * This resets all three flags that onShare may have set, including theme_new_unlock even
         * when onShare did not set it.
         */
        private void onShareFailed(){
            ThemeAdapter.themeShared = false;
            DalroRiaApplication.savePreference("theme_is_shared", false);
            DalroRiaApplication.savePreference("theme_new_unlock", false);
            // new Handler() binds to the calling thread's Looper, so onError must run on a thread
            // that has one; the broadcast is sent 1000 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Logger.d("theme_share","sendSharedFailedBroadcast();");
                    Intent intent = new Intent("action_theme_shared_failed");
                    DalroRiaApplication.mApp.sendBroadcast(intent);
                }
            }, 1000);
        }

    }

    @Override
    public HashMap<String, String> getUTPageArgs() {
        // No extra page arguments are reported for this page.
        return null;
    }

    @Override
    public String getUTPageName() {
        return "Page_Xkid_ThemeShare";
    }

    @Override
    public String getUTPageSPM() {
        // The SPM is IUTBase.SITE, a dot, and the same page name that getUTPageName returns.
        return IUTBase.SITE + ".Page_Xkid_ThemeShare";
    }
}
