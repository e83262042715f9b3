/*
 * Implements the launch provider by turning each request into a navigation call. Play and comment
 * entries pack their arguments into a Bundle, using an Intent only to collect extras, and send it
 * with a play uri through the Nav chain. They then call removeTransitionInLowTierDevice to drop
 * the activity animation on low-tier devices. Web entries choose between a Weex launch and
 * WebViewUtils, login entries must pass a tap gate before reaching LoginHelper, and both user
 * channel entries share goPersonChannel to build a personalchannel uri. No fields are kept, so
 * calls are independent.
 */
package com.youku.middlewareservice_impl.provider.youku;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.taobao.android.nav.Nav;
import com.taobao.android.nav.NavUri;
import com.youku.android.homepagemgr.MainPageNavUtils;
import com.youku.android.ykadsdk.utils.AdUtils;
import com.youku.core.device.DeviceInfo2;
import com.youku.helper.CommonUtils2;
import com.youku.interaction.utils.WebViewUtils;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.middlewareservice.provider.youku.YoukuLaunchProvider;
import com.youku.service.util.NetworkUtils2;
import com.youku.service.passport.LoginHelper;
import com.youku.vip.api.VipPayApi;
import com.youku.weex.YKWXUtils;

import java.util.Map;

@Keep
public class YoukuLaunchProviderImpl implements YoukuLaunchProvider {
    public YoukuLaunchProviderImpl() {

    }

    /**
     * Delegates with a null playlist id, so the playlist_id key is still stored, holding null.
     */
    @Override
    public void goPlay(Context context, String videoId) {
        goPlay(context, videoId, null);
    }

    @Override
    public void goPlay(Context context, String videoId, String playlistId) {
        Intent intent = new Intent();
        // The Intent only collects extras; getExtras below turns them into the Bundle that is
        // passed on, and playlist_id is written even when it is null.
        intent.putExtra("video_id", videoId).putExtra("playlist_id", playlistId);
        Nav.a(context).a(intent.getExtras()).a(NavUri.a("youku").host("play"));
        // Runs after the navigation call so the transition override applies to the activity just
        // started, and only when context is an Activity.
        removeTransitionInLowTierDevice(context);
    }

    @Override
    public void goPlay(Context context, Bundle param) {
        Intent intent = new Intent();
        intent.putExtras(param);
        // The caller's bundle goes into the Nav chain as it is, with the same play uri as the
        // other overloads.
        Nav.a(context).a(param).a(NavUri.a("youku").host("play"));
        removeTransitionInLowTierDevice(context);
    }

    @Override
    public void goPlay(Context context, String videoId, String utVideoId, int showCat, boolean isPayShow, boolean isDLNAToTv, boolean useCache, boolean isFirstFullScreen, String intentKeyFrom) {
        Intent intent = new Intent();
        // Keys differ from parameter names: utVideoId is stored under title, showCat under point
        // and isPayShow under isPay.
        intent.putExtra("title", utVideoId).putExtra("video_id", videoId).putExtra("point", showCat).putExtra("isPay", isPayShow);
        // The three flags are written only when true, so a false flag leaves its key absent
        // instead of storing false; useCache true with the other two false yields only isNoAdv
        // among them.
        if (isDLNAToTv) {
            intent.putExtra("isDirectHorizontal", isDLNAToTv);
        }
        if (useCache) {
            intent.putExtra("isNoAdv", useCache);
        }
        if (isFirstFullScreen) {
            intent.putExtra("isNoMid", isFirstFullScreen);
        }
        // from is always written, even when intentKeyFrom is null.
        intent.putExtra("from", intentKeyFrom);
        Nav.a(context).a(intent.getExtras()).a(NavUri.a("youku").host("play"));
        removeTransitionInLowTierDevice(context);
    }

    @Override
    public void goPlayToComment(Context context, String videoId, String playlistId) {
        Intent intent = new Intent();
        // The detail_action value startComment is what sets this apart from a plain play request.
        intent.putExtra("video_id", videoId).putExtra("detail_action", "startComment");
        // TextUtils.isEmpty treats null and empty alike, so the playlist_id and lastViewVid pair
        // is added only for a non-empty playlist id, and lastViewVid repeats the video id.
        if (!TextUtils.isEmpty(playlistId)) {
            intent.putExtra("playlist_id", playlistId).putExtra("lastViewVid", videoId);
        }
        Nav.a(context).a(intent.getExtras()).a(NavUri.a("youku").host("play"));
        removeTransitionInLowTierDevice(context);
    }

    @Override
    public void goPlayToComment(Context context, String videoId, String utVideoId, String playListId, int showCat) {
        Intent intent = new Intent();
        intent.putExtra("video_id", videoId).putExtra("title", utVideoId).putExtra("detail_action", "startComment").putExtra("point", showCat);
        if (!TextUtils.isEmpty(playListId)) {
            intent.putExtra("playlist_id", playListId).putExtra("lastViewVid", videoId);
        }
        Nav.a(context).a(intent.getExtras()).a(NavUri.a("youku").host("play"));
        removeTransitionInLowTierDevice(context);
    }

    @Override
    public void goPlayToComment(Context context, String videoId, String utVideoId, String playListId, int showCat, boolean usedPreloadCache, boolean isFirstFullScreen) {
        Intent intent = new Intent();
        intent.putExtra("video_id", videoId).putExtra("title", utVideoId).putExtra("detail_action", "startComment").putExtra("point", showCat);
        if (!TextUtils.isEmpty(playListId)) {
            intent.putExtra("playlist_id", playListId).putExtra("lastViewVid", videoId);
        }
        // As in the goPlay overload, usedPreloadCache maps to isNoAdv and isFirstFullScreen to
        // isNoMid, each written only when true.
        if (usedPreloadCache) {
            intent.putExtra("isNoAdv", usedPreloadCache);
        }
        if (isFirstFullScreen) {
            intent.putExtra("isNoMid", isFirstFullScreen);
        }
        Nav.a(context).a(intent.getExtras()).a(NavUri.a("youku").host("play"));
        removeTransitionInLowTierDevice(context);
    }

    @Override
    public void goDownloadPageInner(Context context, String src, String showId) {
        Bundle bundle = new Bundle();
        bundle.putString("go", src);
        bundle.putString("showid", showId);
        Nav.a(context).a(bundle).aR("youku://download");
    }

    @Override
    public void goPlayLive(Context context, String videoId, String liveUrl, String imgUrl) {
        Bundle bundle = new Bundle();
        bundle.putString("liveid", videoId);
        bundle.putString("liveurl", liveUrl);
        bundle.putString("liveimg", imgUrl);
        Nav.a(context).a(bundle).aR("youku://playlive");
    }

    @Override
    public void goWebView(Context context, String url) {
        // Uses a null title and false for both enableCache and isAdver.
        goWebView(context, url, null, false, false);
    }

    @Override
    public void goWebView(Context context, String url, String title, boolean enableCache, boolean isAdver) {
        Bundle bundle = new Bundle();
        // Weex urls are launched through YKWXUtils with the title and no further options, leaving
        // the bundle empty; any other url gets url, title and isAdver in the bundle for the
        // interaction web view.
        if (YKWXUtils.isWeexUrl(url)) {
            YKWXUtils.launchWeex(context, url, title, null);
        } else {
            bundle.putString("url", url);
            bundle.putString("title", title);
            bundle.putBoolean("isAdver", isAdver);
            WebViewUtils.launchInteractionWebView(context, url, bundle);
        }
    }

    @Override
    public void goInteractionWebViewForResult(Activity context, String url, Bundle params, int requestCode) {
        WebViewUtils.launchInteractionWebViewForResult(context, url, params, requestCode);
    }

    @Override
    public void goWindVaneWebView(Context context, String url) {
        WebViewUtils.launchWindVaneWebView(context, url);
    }

    @Override
    public void goWindVaneWebView(Context context, String url, Bundle params) {
        WebViewUtils.launchWindVaneWebView(context, url, params);
    }

    @Override
    public void goUCWebView(Context context, String url) {
        WebViewUtils.launchUCWebView(context, url);
    }

    @Override
    public void goUCWebView(Context context, String url, Bundle params) {
        WebViewUtils.launchUCWebView(context, url, params);
    }

    /**
     * Only userId and sourceFrom reach goPersonChannel, and the gotoUserChannel overload below
     * takes the same path.
     */
    @Override
    public void goUserChannel(Context context, String userId, String appPageUrl, String sourceFrom) {
        goPersonChannel(context, userId, sourceFrom);
    }

    @Override
    public void goLogin(Context context) {
        // An empty from is passed, the same default that goLoginForResult uses.
        goLogin(context, "");
    }

    @Override
    public void goLogin(Context context, String from) {
        // The login screen opens only when NetworkUtils2.isClickAllowed(500) returns true;
        // otherwise the call does nothing.
        if(NetworkUtils2.isClickAllowed(500)) {
            LoginHelper.getInstance().startLoginActivity(context, from);
        }
    }

    @Override
    public void goLoginForResult(Activity context, int requestCode) {
        goLoginForResult(context, requestCode, "");
    }

    @Override
    public void goLoginForResult(Activity context, int requestCode, String from) {
        // Under the same gate, a refused call starts no activity, so no result arrives for
        // requestCode.
        if(NetworkUtils2.isClickAllowed(500)) {
            LoginHelper.getInstance().startLoginActivityForResult(context, requestCode, from);
        }
    }

    @Override
    public void goVipProductPayActivty(Activity context) {
        VipPayApi.goVipProductPayActivty(context);
    }

    /**
     * Sets both enter and exit animations to 0, meaning none, only on low-tier devices and only
     * when context is an Activity; an application context is left alone because
     * overridePendingTransition exists only on Activity.
     */
    private void removeTransitionInLowTierDevice(Context context) {
        if (DeviceInfo2.checkIfRunningInLowTierDevice()) {
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(0, 0);
            }
        }
    }

    @Override
    public void goSearch(Context context, String query) {
        CommonUtils2.goSearch(context, query);
    }

    @Override
    public void gotoUserChannel(Context context, String userId, String themeId, String sourceFrom) {
        goPersonChannel(context, userId, sourceFrom);
    }

    private void goPersonChannel(Context context, String userId, String sourceFrom) {
        Uri.Builder builder = Uri.parse("youku://personalchannel/openpersonalchannel").buildUpon();
        if (!TextUtils.isEmpty(userId)) {
            builder.appendQueryParameter("uid", userId);
        }
        if (!TextUtils.isEmpty(sourceFrom)) {
            builder.appendQueryParameter("source_from", sourceFrom);
        }
        Uri uri = builder.build();
        Nav.a(context).d(uri);
    }

    @Override
    public void navToMainPage(Context context, int selectedIndex, Bundle params, String from, boolean clearTop) {
        // A null context falls back to the application context from AppInfoProvider2, so callers
        // without an activity can still navigate.
        MainPageNavUtils.navToMainPage(context == null ? AppInfoProvider2.getAppContext(): context, selectedIndex, params, from, clearTop);
    }

    @Override
    public void navToMainPage(Context context, int selectedIndex, Intent intent) {
        // Same null-context fallback, with the caller's Intent passed on instead of separate
        // extras.
        MainPageNavUtils.navToMainPage(context == null ? AppInfoProvider2.getAppContext(): context, selectedIndex, intent);
    }

    @Override
    public void goAdWebView(Context context, String title, Map<String, String> adUtParams) {
        // Only title and adUtParams come from the caller; the other two string arguments are fixed
        // as empty.
        AdUtils.navToPicWebView(context, "", title, "", adUtParams);
    }
}
