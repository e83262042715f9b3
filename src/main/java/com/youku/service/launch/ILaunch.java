/*
 * Navigation contract: each method opens a screen or flow, such as search, login, playback, web
 * pages, downloads, history, settings, channels, live rooms or payment. It takes a Context,
 * Activity or Fragment plus ids, titles and flags. Several entry points come as overloads that add
 * parameters step by step. LaunchServiceImpl in this document implements it, and many of its
 * bodies are empty, so calling a method here does not by itself guarantee any navigation.
 */
package com.youku.service.launch;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

public interface ILaunch {
    void goSearchActivity(Context context);

    void goSearchActivity(Context context, boolean flag);

    void goTopicActivity(Context context, String topicId);

    /**
     * In LaunchServiceImpl this delegates to goLogin(context, message) with an empty message, so
     * no tip is shown before login.
     */
    void goLogin(Context context);

    void launchChannelActivity(Context context, Bundle b);

    void goFavoritePageActivity(Context context);

    void goFavoritePageActivity(Context context, Bundle bundle);

    void goMyCollectionsActivity(Context context);

    void goMyCollectionsActivity(Context context, Bundle bundle);

    void goCommunityActivity(Context context);

    void goCommunityActivity(Context context, Bundle bundle);

    /**
     * In LaunchServiceImpl this forwards to the playlist overload with a null playlist id.
     */
    void goPlay(Context context, String videoId);

    void goPlay(Context context, String videoId, String playlistId);

    /**
     * The bundle is forwarded as the extras of the playback navigation, so its keys must match
     * what the play screen reads.
     */
    void goPlay(Context context, Bundle b);

    void launchScoreActivity(Context context);

    void launchChannelRankActivity(Context context);

    void goCommunityHotListActivityy(Context context);

    void goZpdLive(Context context, String uid);

    void goLocalPlayerWithPoint(Context context, String title, String videoId, int point);

    void goLocalPlayerWithPoint(Context context, String title, String showId, String videoId, int point);

    void goPlayLocalVideo(Context context, String videoId, String title, int point);

    void goPlayerWithvideoStage(Context context, String title, String showId, String videoId, int point, boolean isPay);

    void lanchPaidActivity(Context context);

    void goPlay(Context context, String title, String videoId, String playlistId, int point, boolean isPay);

    void goPlay(Context context, String title, String videoId, int point, boolean isPay);

    void goPlayToComment(Context context, String title, String videoId);

    void goPlayToComment(Context context, String title, String videoId, String playlistId, int point);

    /**
     * An empty or null message shows no tip; a non-empty one is shown before the login screen
     * opens.
     */
    void goLogin(Context context, String message);

    void goPlayToComment(Context context, String title, String videoId, String playlistId, int point, boolean isShowPayPanel, boolean isAutoOpenPayPanel);

    /**
     * Parameter order here is videoId then title, the reverse of the eight-argument overload
     * below, so swapping them compiles but passes the wrong values.
     */
    void goPlay(Context context, String videoId, String title, int point, boolean isPay, boolean isDirectHorizontal, boolean isNoAdv, boolean isNoMid, String from);

    void goPlay(Context context, String title, String videoId, int point, boolean isPay, boolean isDirectHorizontal, boolean isNoAdv, boolean isNoMid);

    /**
     * The request code is handed to the login launcher so the result can be matched by the calling
     * activity.
     */
    void goLoginForResult(Activity context, int requetCode, String message);

    void goLoginForResult(Activity context, int requestCode);

    /**
     * The Fragment-based login variants are deprecated; the Activity overloads are the ones
     * LaunchServiceImpl implements.
     */
    @Deprecated
    void goLoginForResult(Fragment fragment, int requetCode, String message);

    @Deprecated
    void goLoginForResult(Fragment fragment, int requetCode);

    void goPlayLive(Context context, String title, String liveId, String videoId, boolean isVr, String code, int lockedCount);

    void goPlayLive(Context context, String title, String liveId, String videoId);

    void launchInteractionWebView(Context context, String url, Bundle bundle);

    /**
     * In LaunchServiceImpl this calls the five-argument goWebView with a null page name and both
     * flags false.
     */
    void goWebView(Context context, String url);

    void initHomePage();

    void goWebViewWithParameter(Context context, String url, String postData);

    void goInteractionWebView(Context context, String url);

    void goDownloadPage(Context context);

    /**
     * The go and showid values travel as string extras to the download page.
     */
    void goDownloadPageInner(Context context, String go, String showid);

    void launchSettingsActivity(Context context);

    /**
     * In LaunchServiceImpl this opens the user profile only when logged in, and otherwise starts
     * login for a result with the given request code.
     */
    void gotoMyUploadVideoPageActivityForResult(Activity context, String message, int requestCode);

    void enterLaifengRoom(Context context, String liveid, String screenCode);

    void enterLaifengRoom(Context context, String liveid, String screenCode, int roomOrientation);

    void goScore(Activity activity);

    void goVipProductPayActivity(Activity activity);

    void launchFillActivity(Context context);

    void goWebView(Context context, String url, String title, boolean isLandscape);

    /**
     * Weex URLs and ordinary URLs take different routes in LaunchServiceImpl; only the ordinary
     * route carries title and advert flag in a bundle.
     */
    void goWebView(Context context, String url, String pageName, boolean isLandscape, boolean isAdver);

    void goBrowser(Context context, String url);

    void skipAd(Activity context);

    void launchHomePage(Context context);

    void launchHomePageActivity(Context context);

    void goUserChannel(Context context, String uid, String nickname, String timeStamp);

    void goChannelActivity(Context context, String channelId, String title);

    /**
     * Only the sub-channel id is put into the navigation extras by LaunchServiceImpl.
     */
    void goChannelActivity(Context context, String channelId, String title, int subChannelId);

    void launchChannelActivity(Context context, String channelId, String title);

    void launchChannelActivity(Context context, String channelId, String title, String fromType);

    void launchExploreCollectionsActivity(Context context);

    void enterLaifenBeginShow(String liveId);

    void enterLaifengHomePage(String uid);

    void launchGameCenterHomeActivity(Context context);

    /**
     * In LaunchServiceImpl the egg page opens only for a publish type of zero or a beta version
     * string.
     */
    void showEggDialog(Context context);

    void launchHistoryActivity(Context context);

    void launchCaptureActivity(Context context);

    void launchHaveBuyActivity(Context context);

    void launchPay(Context context, String showid, Bundle bundle);

    /**
     * Here title comes before channelId, unlike the other launchChannelActivity overloads, so
     * argument order must be checked at each call.
     */
    void launchChannelActivity(Context context, String title, String channelId, String fromType, int subChannelId);
}
