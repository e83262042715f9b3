package com.youku.service.launch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.taobao.android.nav.Nav;
import com.taobao.android.nav.NavUri;
import com.youku.core.device.DeviceInfo2;
import com.youku.helper.CommonUtils2;
import com.youku.helper.LaifengNavigator;
import com.youku.interaction.utils.WebViewUtils;
import com.youku.phone.search.SearchLauncher;
import com.youku.service.ServiceLocator;
import com.youku.service.util.NetworkUtils2;
import com.youku.service.data.IYoukuDataSource;
import com.youku.service.login.ILogin;
import com.youku.usercenter.passport.api.Passport;
import com.youku.vip.api.VipPayApi;
import com.youku.weex.YKWXUtils;
import com.dalroria.android.R;

public class LaunchServiceImpl implements ILaunch {

    /**
     * Created lazily by getInstance and never reset, so all callers share one object.
     */
    private static LaunchServiceImpl instance;

    /**
     * Private so getInstance is the only way to obtain the object.
     */
    private LaunchServiceImpl() {
    }

    /**
     * Synchronized so two threads arriving before the first creation still get the same instance.
     */
    public static synchronized LaunchServiceImpl getInstance() {
        if (instance == null) {
            instance = new LaunchServiceImpl();
        }
        return instance;
    }

    @Override
    @Deprecated
    public void goTopicActivity(Context context, String topicId) {

    }

    @Override
    public void goSearchActivity(Context context) {
        SearchLauncher.openSearch(context);
    }

    @Override
    public void goSearchActivity(Context context, boolean flag) {

    }

    @Override
    public void goLogin(Context context) {
        // The empty message makes showTips skip the tip, so only the throttled login starts.
        goLogin(context, "");
    }

    @Override
    public void launchChannelActivity(Context context, Bundle bundle) {

    }

    @Override
    public void goFavoritePageActivity(Context context) {

    }

    @Override
    public void goFavoritePageActivity(Context context, Bundle bundle) {

    }

    @Override
    public void goMyCollectionsActivity(Context context) {

    }

    @Override
    public void goMyCollectionsActivity(Context context, Bundle bundle) {

    }

    @Override
    public void goCommunityActivity(Context context) {

    }

    @Override
    public void goCommunityActivity(Context context, Bundle bundle) {

    }

    @Override
    public void goPlay(Context context, String videoId) {
        // A null playlist id still puts a "playlist_id" key with a null value into the extras.
        goPlay(context, videoId, null);
    }

    @Override
    public void goPlay(Context context, String videoId, String playlistId) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.youku.ui.activity.DetailActivity");
        intent
                .putExtra("video_id", videoId)
                .putExtra("playlist_id", playlistId);

        Nav.from(context)
                .withExtras(intent.getExtras())
                .toUri(NavUri.scheme("youku").host("play"));

        // Runs after the Nav call because overridePendingTransition affects the transition just
        // started.
        removeTransitionInLowTierDevice(context);
    }

    @Override
    public void goPlay(Context context, Bundle b) {

        Intent intent = new Intent();
        intent.setClassName(context, "com.youku.ui.activity.DetailActivity");
        intent.putExtras(b);

        Nav.from(context)
                .withExtras(b)
                .toUri(NavUri.scheme("youku").host("play"));

        removeTransitionInLowTierDevice(context);
    }

    @Override
    public void launchScoreActivity(Context context) {

    }

    @Override
    public void launchChannelRankActivity(Context context) {

    }

    @Override
    public void goCommunityHotListActivityy(Context context) {

    }

    @Override
    public void goZpdLive(Context context, String uid) {
        // The user id reaches the live page as the "uid" string extra.
        Bundle b = new Bundle();
        b.putString("uid", uid);
        Nav.from(context).withExtras(b)
                .toUri("youku://userlive");
    }

    @Override
    public void goLocalPlayerWithPoint(Context context, String title, String videoId, int point) {

    }

    @Override
    public void goLocalPlayerWithPoint(Context context, String title, String showId, String videoId, int point) {

    }

    @Override
    public void goPlayLocalVideo(Context context, String videoId, String title, int point) {

    }

    @Override
    public void goPlayerWithvideoStage(Context context, String title, String showId, String videoId, int point, boolean isPay) {

    }

    @Override
    public void lanchPaidActivity(Context context) {

    }

    @Override
    public void goPlay(Context context, String title, String videoId, String playlistId, int point, boolean isPay) {

    }

    @Override
    public void goPlay(Context context, String videoId, String title, int point, boolean isPay, boolean isDirectHorizontal, boolean isNoAdv, boolean isNoMid, String from) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.youku.ui.activity.DetailActivity");
        intent
                .putExtra("title", title)
                .putExtra("video_id", videoId)
                .putExtra("point", point)
                .putExtra("isPay", isPay);

        // Each of these flags is added only when true, so a false value leaves the key absent; for
        // example isNoAdv false adds no "isNoAdv" key, and a reader must default to false.
        if (isDirectHorizontal) {
            intent.putExtra("isDirectHorizontal", isDirectHorizontal);
        }
        if (isNoAdv) {
            intent.putExtra("isNoAdv", isNoAdv);
        }
        if (isNoMid) {
            intent.putExtra("isNoMid", isNoMid);
        }
        // The source tag is added unconditionally, even when null.
        intent.putExtra("from", from);

        Nav.from(context)
                .withExtras(intent.getExtras())
                .toUri(NavUri.scheme("youku").host("play"));

        removeTransitionInLowTierDevice(context);
    }

    @Override
    public void goPlay(Context context, String title, String videoId, int point, boolean isPay) {

    }

    @Override
    public void goPlayToComment(Context context, String title, String videoId) {

    }

    @Override
    public void goPlayToComment(Context context, String title, String videoId, String playlistId, int point) {

    }

    @Override
    public void goLogin(Context context, String message) {
        // Login proceeds only when NetworkUtils2.checkClickInterval(500) returns true; otherwise
        // the call does nothing.
        if (NetworkUtils2.checkClickInterval(500)) {
            // The tip comes first so it appears as the login screen opens.
            showTips(message);
            Passport.startLoginActivity(context);
        }
    }

    @Override
    public void goPlayToComment(Context context, String title, String videoId, String playlistId, int point, boolean isPay, boolean isDirectHorizontal) {

    }

    @Override
    public void goPlay(Context context, String title, String videoId, int point, boolean isPay, boolean isDirectHorizontal, boolean isNoAdv, boolean isNoMid) {

    }

    @Override
    public void goLoginForResult(Activity context, int requetCode, String message) {
        // Same gate and tip order as goLogin, but the request code goes to the Passport launcher
        // so the activity can match the result.
        if (NetworkUtils2.checkClickInterval(500)) {
            showTips(message);
            Passport.startLoginActivityForResult(context,
                    requetCode);
        }
    }

    @Override
    public void goLoginForResult(Activity context, int requestCode) {
        // Empty message, so no tip is shown.
        goLoginForResult(context, requestCode, "");
    }

    @Override
    @Deprecated
    public void goLoginForResult(Fragment fragment, int requetCode, String message) {

    }

    @Override
    @Deprecated
    public void goLoginForResult(Fragment fragment, int requetCode) {

    }

    @Override
    public void goPlayLive(Context context, String title, String liveId, String videoId, boolean isVr, String code, int lockedCount) {

    }

    @Override
    public void goPlayLive(Context context, String title, String liveId, String videoId) {

    }

    @Override
    public void launchInteractionWebView(Context context, String url, Bundle bundle) {
        // Straight pass-through to WebViewUtils with the caller's bundle.
        WebViewUtils.launchInteractionWebView(context, url, bundle);
    }

    @Override
    public void goWebView(Context context, String url) {
        // Null page name, no landscape and not an advert; goWebView then decides between Weex and
        // the interaction web view.
        goWebView(context, url, null, false, false);
    }

    @Override
    public void initHomePage() {

    }

    @Override
    public void goWebViewWithParameter(Context context, String url, String postData) {
        goWebView(context, url, postData, false, false);
    }

    @Override
    public void goInteractionWebView(Context context, String url) {

    }

    @Override
    public void goDownloadPage(Context context) {
        // Opens the download page without extras; goDownloadPageInner is the variant that adds
        // them.
        Nav.from(context).toUri("youku://download");
    }

    @Override
    public void goDownloadPageInner(Context context, String go, String showid) {
        // Null go or showid values are stored as null strings in the bundle.
        Bundle b = new Bundle();
        b.putString("go", go);
        b.putString("showid", showid);
        Nav.from(context)
                .withExtras(b)
                .toUri("youku://download");
    }

    @Override
    public void launchHistoryActivity(Context context) {
        Nav.from(context).toUri("youku://history");
    }

    @Override
    public void launchCaptureActivity(Context context) {

    }

    @Override
    public void launchHaveBuyActivity(Context context) {

    }

    @Override
    public void launchHomePageActivity(Context context) {
        launchHomePageWithBundle(context, null);
    }

    /**
     * Public but not part of the contract; used when the home page needs extras.
     */
    public void launchHomePageWithBundle(Context context, Bundle bundle) {
        Nav.from(context).withExtras(bundle).toUri("youku://homepage");
    }

    @Override
    public void launchSettingsActivity(Context context) {
        Nav.from(context).toUri("youku://settings_activity");
    }

    @Override
    public void gotoMyUploadVideoPageActivityForResult(Activity context, String message, int requestCode) {
        // Login state is read from the IYoukuDataSource service found through ServiceLocator.
        if (ServiceLocator.getService(IYoukuDataSource.class).isLogined()) {
            // Any exception while opening the profile is caught, logged and answered with a fixed
            // tip, so the caller never sees it.
            try {
                Nav.from(context).toUri("usercenter://userprofile");
            } catch (Exception e) {
                e.printStackTrace();
                CommonUtils2.showTips("\u62b1\u6b49\uff0c\u6253\u5f00\u9875\u9762\u5931\u8d25");
            }
        } else {
            // When not logged in, a fixed tip is shown and login starts through the ILogin service
            // with the caller's request code and an empty message.
            CommonUtils2.showTips("\u4e0a\u4f20\u8bf7\u5148\u767b\u5f55");
            ServiceLocator.getService(ILogin.class).goLoginForResult(context, requestCode, "");
        }
    }

    @Override
    public void enterLaifengRoom(Context context, String liveid, String screenCode) {
        // Only the live id and screen code reach LaifengNavigator; the context is not passed on.
        LaifengNavigator.getInstance().enterRoom(liveid, screenCode);
    }

    @Override
    public void enterLaifengRoom(Context context, String liveid, String screenCode, int roomOrientation) {

    }

    @Override
    public void enterLaifenBeginShow(String liveId) {

    }

    @Override
    public void enterLaifengHomePage(String uid) {

    }

    @Override
    public void goScore(Activity activity) {
        CommonUtils2.goScore(activity);
    }

    @Override
    public void goVipProductPayActivity(Activity activity) {
        VipPayApi.goVipProductPayActivty(activity);
    }

    @Override
    public void goUserChannel(Context context, String uid, String nickname, String timeStamp) {
        CommonUtils2.gotoUserChannel(context, uid, nickname, timeStamp);
    }

    @Override
    @Deprecated
    public void launchFillActivity(Context context) {

    }

    @Override
    public void goWebView(Context context, String url, String pageName, boolean isLandscape) {
    }

    @Override
    public void goWebView(Context context, String url, String pageName, boolean isLandscape, boolean isAdver) {
        // The bundle is filled only on the web view branch; the Weex branch passes url, pageName
        // and a null fourth argument.
        Bundle b = new Bundle();
        // YKWXUtils decides from the URL alone which of the two branches runs.
        if (YKWXUtils.isWeexUrl(url)) {
            YKWXUtils.launchWeex(context, url, pageName, null);
        } else {
            b.putString("url", url);
            b.putString("title", pageName);
            b.putBoolean("isAdver", isAdver);
            WebViewUtils.launchInteractionWebView(context, url, b);
        }
    }

    @Override
    public void skipAd(Activity context) {

    }

    @Override
    public void goBrowser(Context context, String url) {
        // Any Throwable from parsing or starting the browser intent is caught and printed; the
        // caller gets no signal that nothing opened.
        try {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            browserIntent.setData(Uri.parse(url));
            context.startActivity(browserIntent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Both conditions must hold: a non-Activity context cannot override transitions, so it is left
     * alone. overridePendingTransition(0, 0) removes the enter and exit animations.
     */
    private void removeTransitionInLowTierDevice(Context context) {
        if (DeviceInfo2.checkIfRunningInLowTierDevice() && context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }

    @Override
    public void launchHomePage(Context context) {

    }

    @Override
    public void goChannelActivity(Context context, String channelId, String title) {
        Bundle bundle = new Bundle();
        // Opens the channel page with an empty bundle.
        Nav.from(context).withExtras(bundle).toUri("channelsdk://channelmain");
    }

    @Override
    public void goChannelActivity(Context context, String channelId, String title, int subChannelId) {
        Bundle bundle = new Bundle();
        // Only the sub-channel id is placed in the extras.
        bundle.putInt("sub_channel_id", subChannelId);
        Nav.from(context).withExtras(bundle).toUri("channelsdk://channelmain");
    }

    @Override
    public void launchChannelActivity(Context context, String channelId, String title) {

    }

    @Override
    public void launchChannelActivity(Context context, String channelId, String title, String fromType) {

    }

    @Override
    public void launchExploreCollectionsActivity(Context context) {

    }

    @Override
    public void launchChannelActivity(Context context, String title, String channelId, String fromType, int subChannelId) {

    }

    @Override
    public void launchGameCenterHomeActivity(Context context) {

    }

    @Override
    public void showEggDialog(Context context) {
        int length = NetworkUtils2.getVersion().split("\\.").length;
        boolean betaVersion = length > 3;

        int publish_type = 0;
        // The publish type comes from a string resource; a missing or non-numeric value falls back
        // to 0.
        try {
            publish_type = Integer.parseInt(context.getResources().getString(R.string.publish_type));
        } catch (Exception e) {
            publish_type = 0;
        }

        // The egg page opens for publish type 0 or any beta version; for example type 2 with
        // version "1.2.3" opens nothing.
        if (publish_type == 0 || betaVersion) {
            Nav.from(context).toUri("youku://egg");
        }
    }

    @Override
    public void launchPay(Context context, String showid, Bundle bundle) {

    }

    public void showTips(String message) {
        // TextUtils.isEmpty is true for both null and "", so either value skips the tip.
        if (!TextUtils.isEmpty(message)) {
            CommonUtils2.showTips(message);
        }
    }


}
