/*
 * Declares a contract of launch methods, each taking a Context, Activity or Fragment to start
 * from, plus values such as show, video, channel or live IDs, URLs, titles or Bundles. It holds no
 * state and has no default methods, so an implementing class must supply every one. Callers pick
 * among the many overloads by argument count and types.
 */
package com.dalroria.android.services;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

public interface ILaunch {
    /**
     * This method and enterLaifengHomePage take only an ID string and no Context, so an
     * implementation must obtain any context it needs on its own.
     */
    void enterLaifenBeginShow(String str_liveid);

    void enterLaifengHomePage(String str_laifengid);

    void enterLaifengRoom(Context context, String str_laifengid, String str_liveid);

    /**
     * The int overload adds a grade value to the three-argument form. Overloads are chosen at
     * compile time, so removing one breaks callers that used its exact argument types.
     */
    void enterLaifengRoom(Context context, String str_laifengid, String str_liveid, int i_vipGrade);

    void goBrowser(Context context, String url);

    void goChannelActivity(Context context, String channelId, String channelName);

    void goChannelActivity(Context context, String channelId, String channelName, int tabIndex);

    void goCommunityActivity(Context context);

    void goCommunityActivity(Context context, Bundle bundle);

    void goCommunityHotListActivityy(Context context);

    void goDownloadPage(Context context);

    void goDownloadPageInner(Context context, String showId, String videoId);

    void goFavoritePageActivity(Context context);

    void goFavoritePageActivity(Context context, Bundle bundle);

    void goInteractionWebView(Context context, String url);

    void goLocalPlayerWithPoint(Context context, String path, String title, int point);

    void goLocalPlayerWithPoint(Context context, String path, String title, String subtitle, int point);

    void goLogin(Context context);

    void goLogin(Context context, String statName);

    void goLoginForResult(Activity activity, int value);

    void goLoginForResult(Activity activity, int value, String statName);

    /**
     * The Fragment overloads are deprecated and compile with warnings; the Activity overloads
     * above take the same value and optional statName.
     */
    @Deprecated
    void goLoginForResult(Fragment fragment, int value);

    @Deprecated
    void goLoginForResult(Fragment fragment, int value, String statName);

    void goMyCollectionsActivity(Context context);

    void goMyCollectionsActivity(Context context, Bundle bundle);

    void goPlay(Context context, Bundle bundle);

    void goPlay(Context context, String showId);

    void goPlay(Context context, String showId, String videoId);

    /**
     * Callers pass these flags by position, so the order of the int and boolean parameters across
     * the goPlay overloads is part of the contract.
     */
    void goPlay(Context context, String showId, String videoId, int takePhoto, boolean tabIndex);

    void goPlay(Context context, String showId, String videoId, int takePhoto, boolean isFullsreen, boolean used, boolean showmask, boolean isAutoPlay);

    void goPlay(Context context, String showId, String videoId, int takePhoto, boolean isFullsreen, boolean used, boolean showmask, boolean isAutoPlay, String extra);

    /**
     * This overload differs from those above by taking its fourth argument as a String followed by
     * an int, so a call with a String in that position resolves here.
     */
    void goPlay(Context context, String showId, String videoId, String takePhoto, int strategyPlay, boolean list);

    void goPlayLive(Context context, String str_liveid, String str_vid, String str_title);

    void goPlayLive(Context context, String str_liveid, String str_vid, String str_title, boolean b_isAutoPlay, String presenterFaceUrl, int isDark);

    void goPlayLocalVideo(Context context, String path, String title, int countDown);

    void goPlayToComment(Context context, String showId, String videoId);

    void goPlayToComment(Context context, String showId, String videoId, String struct, int title);

    void goPlayToComment(Context context, String showId, String videoId, String struct, int title, boolean isFullsreen, boolean used);

    void goPlayerWithvideoStage(Context context, String showId, String videoId, String title, int takePhoto, boolean tabIndex);

    void goScore(Activity activity);

    void goSearchActivity(Context context);

    void goSearchActivity(Context context, boolean isFromRecommend);

    void goTopicActivity(Context context, String topic);

    void goUserChannel(Context context, String str_uid, String str_title, String str_uidSource);

    void goVipProductPayActivity(Activity activity);

    void goWebView(Context context, String url);

    void goWebView(Context context, String title, String url, boolean showTitleBar);

    /**
     * The final modifiers on these parameters do not bind implementations, which may declare the
     * same parameters without them.
     */
    void goWebView(final Context context, final String showTitleBar, final String share, final boolean b, final boolean pageName);

    void goWebViewWithParameter(final Context context, final String showTitleBar, final String share);

    void goZpdLive(Context context, String channelId);

    void gotoMyUploadVideoPageActivityForResult(Activity activity, String statName, int requestCode);

    void initHomePage();

    void lanchPaidActivity(Context context);

    void launchCaptureActivity(Context context);

    void launchChannelActivity(Context context, Bundle bundle);

    void launchChannelActivity(Context context, String channelId, String channelName);

    void launchChannelActivity(Context context, String channelId, String channelName, String extra);

    void launchChannelActivity(Context context, String channelId, String channelName, String extra, int tabIndex);

    void launchChannelRankActivity(Context context);

    void launchExploreCollectionsActivity(Context context);

    void launchFillActivity(Context context);

    void launchGameCenterHomeActivity(Context context);

    void launchHaveBuyActivity(Context context);

    void launchHistoryActivity(Context context);

    void launchHomePage(Context context);

    void launchHomePageActivity(Context context);

    void launchInteractionWebView(Context context, String url, Bundle bundle);

    /**
     * No argument is checked at this level, so null handling of the order ID and bundle is up to
     * the implementation.
     */
    void launchPay(Context context, String orderId, Bundle bundle);

    void launchScoreActivity(Context context);

    void launchSettingsActivity(Context context);

    void showEggDialog(Context context);

    void skipAd(Activity activity);
}
