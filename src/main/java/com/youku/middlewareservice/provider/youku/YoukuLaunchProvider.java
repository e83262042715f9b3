/*
 * Declares navigation into the app's pages: playback and its comment view, downloads, live play,
 * several web view kinds, user channels, login, VIP pay, search, the main page and ad pages. Most
 * targets come in overloads growing from a bare id or URL to full option sets.
 */
package com.youku.middlewareservice.provider.youku;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import java.util.Map;

/**
 * Implemented by com.youku.middlewareservice_impl.provider.youku.YoukuLaunchProviderImpl, which callers load by class name.
 */
public interface YoukuLaunchProvider {
    void goPlay(Context context, String videoId);

    void goPlay(Context context, String videoId, String playlistId);

    /**
     * Bundle form for callers that carry play parameters as key/value extras instead of positional
     * arguments.
     */
    void goPlay(Context context, Bundle param);

    void goPlay(Context context, String videoId, String utVideoId, int showCat, boolean isPayShow, boolean isDLNAToTv, boolean useCache, boolean isFirstFullScreen, String intentKeyFrom);

    void goPlayToComment(Context context, String videoId, String playlistId);

    void goPlayToComment(Context context, String videoId, String utVideoId, String playListId, int showCat);

    void goPlayToComment(Context context, String videoId, String utVideoId, String playListId, int showCat, boolean usedPreloadCache, boolean isFirstFullScreen);

    void goDownloadPageInner(Context context, String src, String showId);

    void goPlayLive(Context context, String videoId, String liveUrl, String imgUrl);

    void goWebView(Context context, String url);

    void goWebView(Context context, String url, String title, boolean enableCache, boolean isAdver);

    /**
     * Takes an Activity and a requestCode, the shape Android needs to return a result to the
     * calling activity, as do the goLoginForResult overloads.
     */
    void goInteractionWebViewForResult(Activity context, String url, Bundle params, int requestCode);

    void goWindVaneWebView(Context context, String url);

    void goWindVaneWebView(Context context, String url, Bundle params);

    void goUCWebView(Context context, String url);

    void goUCWebView(Context context, String url, Bundle params);

    /**
     * goUserChannel's third argument is a page URL, while gotoUserChannel below takes a theme id
     * in that place.
     */
    void goUserChannel(Context context, String userId, String appPageUrl, String sourceFrom);

    void goLogin(Context context);

    void goLogin(Context context, String from);

    void goLoginForResult(Activity context, int requestCode);

    void goLoginForResult(Activity context, int requestCode, String from);

    void goVipProductPayActivty(Activity context);

    void goSearch(Context context, String query);

    void gotoUserChannel(Context context, String userId, String themeId, String sourceFrom);

    void navToMainPage(Context context, int selectedIndex, Bundle params, String from, boolean clearTop);

    /**
     * Takes a ready Intent in place of the params, from and clearTop of the overload above.
     */
    void navToMainPage(Context context, int selectedIndex, Intent intent);

    void goAdWebView(Context context, String title, Map<String, String> adUtParams);
}
