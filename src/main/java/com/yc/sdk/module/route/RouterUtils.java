/*
 * Builds in-app route URIs for show details, videos, playlists, picture books, book series, rank
 * lists, learning pages and games, and hands them to one shared router created when the class
 * loads. Most public methods are thin overloads that fill in default flags and funnel into
 * buildShowRoute or routeTo, which passes the URI string to routeService.goUri. Missing ids, a
 * null context or a blacklisted show make a method return null without navigating, and the
 * blacklist case shows a tip first. routeByActionAndFlag maps ActionDTO type strings onto these
 * builders. Each method other than startForResult first checks the $ipChange hook and, when it
 * accepts the method's key, returns the dispatched result instead of running its own body.
 */
package com.yc.sdk.module.route;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.Logger2;
import com.yc.foundation.util.StringUtils2;
import com.yc.sdk.SdkServiceLocator;
import com.yc.sdk.business.common.dto.ActionDTO;
import com.yc.sdk.business.common.dto.ExtraDTO;
import com.yc.sdk.business.learn.LearnManager;
import com.yc.sdk.business.service.IAppConfig;
import com.yc.sdk.business.service.IChildOrangeConfig;
import com.yc.sdk.business.service.IWebViewAdapter;
import com.yc.sdk.business.user.UserManager;
import com.yc.sdk.util.ChildUtils;
import com.yc.sdk.util.SystemPropertyReader;
import com.dalroria.android.R;

public class RouterUtils implements RouterConstant {
    /**
     * When set, and AndroidInstantRuntime.support accepts a method's key, that method's body is
     * skipped: its boxed arguments go to ipc$dispatch and the result is cast back to the return
     * type. Each method copies the field into a local first, so the check and the dispatch use the
     * same reference.
     */
    private static transient IpChange $ipChange;
    /**
     * Shared router that every navigation goes through (goUri, goUriWithBundle, routeUri, doNav);
     * it is assigned once, in the static initializer.
     */
    private static BaseRouter routeService;

    /**
     * Type strings that routeByActionAndFlag compares with ActionDTO.type. Some branches there
     * compare against string literals with the same text instead of these constants, so editing a
     * constant here changes only the branches that reference it.
     */
    public interface JUMP_TYPE {
        public static final String JUMP_TO_ALBUM = "JUMP_TO_ALBUM";
        public static final String JUMP_TO_BOOK_SCG_V = "JUMP_TO_BOOK_SCG_V";
        public static final String JUMP_TO_BOOK_SERIES = "JUMP_TO_BOOK_SERIES";
        public static final String JUMP_TO_PICTURE_READER = "JUMP_TO_PICTURE_READER";
        public static final String JUMP_TO_SHOW = "JUMP_TO_SHOW";
        public static final String JUMP_TO_SHOW_LEARN_BYWATCH = "JUMP_TO_SHOW_LEARN_BYWATCH";
        public static final String JUMP_TO_URL = "JUMP_TO_URL";
        public static final String JUMP_TO_URL_KIDS = "JUMP_TO_URL_KIDS";
        public static final String JUMP_TO_VIDEO = "JUMP_TO_VIDEO";
    }

    static {
        // Runs once at class load, before any static method can route, so routeService is in place
        // for every call below.
        routeService = ServiceManager.getService(IRoute.class).createRoute();
    }

    /**
     * Shorthand for routeTo with isCache fixed to true.
     */
    public static RouteParams openRoute(Context activity, String uri) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "13341") ? (RouteParams) ipChange.ipc$dispatch("13341", new Object[]{activity, uri}) : routeTo(activity, uri, true);
    }

    /**
     * Common exit for the URI builders in this class: each one ends by handing its finished string
     * here, and this passes it unchanged to the router.
     */
    public static RouteParams routeTo(Context activity, String uri, boolean isCache) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "13348") ? (RouteParams) ipChange.ipc$dispatch("13348", new Object[]{activity, uri, Boolean.valueOf(isCache)}) : routeService.goUri(activity, uri, isCache);
    }

    /**
     * Navigates with an already-built RouteParams, for example one returned by a routing call,
     * instead of building one from a URI.
     */
    public static void launchRoute(RouteParams params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13150")) {
            ipChange.ipc$dispatch("13150", new Object[]{params});
        } else {
            routeService.doNav(params);
        }
    }

    /**
     * Passes the bundle to the router together with the URI, so extras reach the target without
     * being encoded as query parameters.
     */
    public static RouteParams routeWithBundle(Context activity, String uri, Bundle bundle, boolean isCache) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "13365") ? (RouteParams) ipChange.ipc$dispatch("13365", new Object[]{activity, uri, bundle, Boolean.valueOf(isCache)}) : routeService.goUriWithBundle(activity, uri, bundle, isCache);
    }

    /**
     * Same as routeWithFlowAndCache with isCache fixed to true; flag, bundle and isHome pass
     * through untouched.
     */
    public static RouteParams routeWithFlow(Context activity, String uri, int flag, Bundle bundle, boolean isHome) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "13374") ? (RouteParams) ipChange.ipc$dispatch("13374", new Object[]{activity, uri, Integer.valueOf(flag), bundle, Boolean.valueOf(isHome)}) : routeWithFlowAndCache(activity, uri, flag, bundle, isHome, true);
    }

    public static RouteParams routeWithFlowAndCache(Context activity, String uri, int flag, Bundle bundle, boolean isHome, boolean isCache) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "13383") ? (RouteParams) ipChange.ipc$dispatch("13383", new Object[]{activity, uri, Integer.valueOf(flag), bundle, Boolean.valueOf(isHome), Boolean.valueOf(isCache)}) : routeService.routeUri(activity, uri, flag, bundle, isHome, isCache);
    }

    /**
     * Trace: routeToPage(uri, true) calls routeWithCacheAndIndex(uri, false, true, 0), so the uri
     * argument is used as a show id. The result is a detail route with the query isCache=false, no
     * flowId, routed with isCache true.
     */
    public static RouteParams routeToScreen(Context activity, String uri) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "13293") ? (RouteParams) ipChange.ipc$dispatch("13293", new Object[]{activity, uri}) : routeToPage(activity, uri, true);
    }

    /**
     * The uri argument becomes the showId of a detail route. The query flag is fixed to false, and
     * only the routing flag comes from isCache.
     */
    public static RouteParams routeToPage(Context activity, String uri, boolean isCache) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "13298") ? (RouteParams) ipChange.ipc$dispatch("13298", new Object[]{activity, uri, Boolean.valueOf(isCache)}) : routeWithCacheAndIndex(activity, uri, false, isCache, 0);
    }

    /**
     * cache becomes the "isCache" query value, the routing flag is fixed to true, and
     * selectedIndex becomes flowId when it is non-zero.
     */
    public static RouteParams routeWithIndex(Context ctx, String showId, boolean cache, int selectedIndex) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "13278") ? (RouteParams) ipChange.ipc$dispatch("13278", new Object[]{ctx, showId, Boolean.valueOf(cache), Integer.valueOf(selectedIndex)}) : routeWithCacheAndIndex(ctx, showId, cache, true, selectedIndex);
    }

    /**
     * Same as routeWithIndex with index 0, so no flowId is added.
     */
    public static RouteParams routeWithCache(Context ctx, String showId, boolean isCache) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "13280") ? (RouteParams) ipChange.ipc$dispatch("13280", new Object[]{ctx, showId, Boolean.valueOf(isCache)}) : routeWithCacheAndIndex(ctx, showId, isCache, true, 0);
    }

    /**
     * Two flags are kept apart: cache is written into the URI as the query parameter "isCache",
     * while isCache is the flag passed to routeTo. This always targets the detail page
     * (playDirection false) and never adds a videoID.
     */
    public static RouteParams routeWithCacheAndIndex(Context ctx, String showId, boolean cache, boolean isCache, int selectedIndex) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "13282") ? (RouteParams) ipChange.ipc$dispatch("13282", new Object[]{ctx, showId, Boolean.valueOf(cache), Boolean.valueOf(isCache), Integer.valueOf(selectedIndex)}) : buildShowRoute(ctx, showId, null, false, cache, isCache, selectedIndex);
    }

    /**
     * Detail route carrying both showId and videoID, with the query isCache=false and no flowId.
     */
    public static RouteParams routeWithTitle(Context ctx, String showId, String videoId, boolean isCache) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "13304") ? (RouteParams) ipChange.ipc$dispatch("13304", new Object[]{ctx, showId, videoId, Boolean.valueOf(isCache)}) : buildShowRoute(ctx, showId, videoId, false, false, isCache, 0);
    }

    public static RouteParams routeToVideoDefault(Context ctx, String videoId) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "13273") ? (RouteParams) ipChange.ipc$dispatch("13273", new Object[]{ctx, videoId}) : routeToVideoId(ctx, videoId, true);
    }

    /**
     * A null or empty videoId returns null before anything is built. For example, "v1" yields
     * .../child/detail?videoID=v1.
     */
    public static RouteParams routeToVideoId(Context ctx, String videoId, boolean isCache) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13275")) {
            return (RouteParams) ipChange.ipc$dispatch("13275", new Object[]{ctx, videoId, Boolean.valueOf(isCache)});
        } else if (TextUtils.isEmpty(videoId)) {
            return null;
        } else {
            Uri.Builder builder = Uri.parse("youku://child/detail").buildUpon();
            builder.appendQueryParameter("videoID", videoId);
            return routeTo(ctx, builder.build().toString(), isCache);
        }
    }

    /**
     * dto must be non-null, because dto.value is read before any check. A null ctx, an empty id or
     * the literal text "null" is logged and yields null. A blacklisted show shows a tip and yields
     * null.
     */
    public static RouteParams routeToShow(Context ctx, ExtraDTO dto, boolean isCache) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13272")) {
            return (RouteParams) ipChange.ipc$dispatch("13272", new Object[]{ctx, dto, Boolean.valueOf(isCache)});
        }
        String showId = dto.value;
        if (ctx == null || TextUtils.isEmpty(showId) || "null".equals(showId)) {
            Logger2.error("RouterUtils", "showId =" + showId + " context=" + ctx);
            return null;
        } else if (SdkServiceLocator.getBlackRecommendManager().isInBlack(showId, "show")) {
            // ctx is non-null here, because the first branch already returned for a null context.
            ChildUtils.showTips(ctx.getResources().getString(R.string.child_addBlack_success));
            return null;
        } else {
            Uri.Builder builder = Uri.parse("youku://child/detail").buildUpon();
            builder.appendQueryParameter("showId", showId);
            String language = dto.language;
            // Language is appended whenever it is non-null, including the empty string.
            if (language != null) {
                builder.appendQueryParameter("language", language);
            }
            return routeTo(ctx, builder.build().toString(), isCache);
        }
    }

    /**
     * Unlike routeToShow, this has no context or blacklist check; dto must still be non-null.
     */
    public static RouteParams routeToVideoDto(Context ctx, ExtraDTO dto, boolean isCache) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13276")) {
            return (RouteParams) ipChange.ipc$dispatch("13276", new Object[]{ctx, dto, Boolean.valueOf(isCache)});
        }
        // Prefers videoId and falls back to value. For example, videoId "" with value "42" routes
        // to videoID=42.
        String videoId = TextUtils.isEmpty(dto.videoId) ? dto.value : dto.videoId;
        if (TextUtils.isEmpty(videoId)) {
            return null;
        }
        Uri.Builder builder = Uri.parse("youku://child/detail").buildUpon();
        builder.appendQueryParameter("videoID", videoId);
        String language = dto.language;
        if (language != null) {
            builder.appendQueryParameter("language", language);
        }
        return routeTo(ctx, builder.build().toString(), isCache);
    }

    /**
     * A null ctx or an empty playlistId returns null. playlistName is appended as given. Any
     * exception while building or routing is logged at debug level and turns into null.
     */
    public static RouteParams routeToPlaylist(Context ctx, String playlistId, String playlistName, boolean isCache) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13236")) {
            return (RouteParams) ipChange.ipc$dispatch("13236", new Object[]{ctx, playlistId, playlistName, Boolean.valueOf(isCache)});
        } else if (ctx == null || TextUtils.isEmpty(playlistId)) {
            return null;
        } else {
            try {
                Uri.Builder builder = Uri.parse("youku://child/detail").buildUpon();
                builder.appendQueryParameter("playListId", playlistId);
                builder.appendQueryParameter("playlistName", playlistName);
                return routeTo(ctx, builder.build().toString(), isCache);
            } catch (Exception e) {
                Logger2.debug("RouterUtils", e.toString());
                return null;
            }
        }
    }

    /**
     * Shared builder behind the show overloads. playDirection picks the audio-player endpoint of
     * the kids scheme; otherwise it uses the detail page. videoId is applied only on the detail
     * branch and is ignored for the audio player. Query order is videoID, showId, optional flowId,
     * then isCache.
     */
    private static RouteParams buildShowRoute(Context ctx, String showId, String videoId, boolean playDirection, boolean cache, boolean isCache, int selectedIndex) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13394")) {
            return (RouteParams) ipChange.ipc$dispatch("13394", new Object[]{ctx, showId, videoId, Boolean.valueOf(playDirection), Boolean.valueOf(cache), Boolean.valueOf(isCache), Integer.valueOf(selectedIndex)});
        } else if (ctx == null || TextUtils.isEmpty(showId) || "null".equals(showId)) {
            Logger2.error("RouterUtils", "showId =" + showId + " context=" + ctx);
            return null;
        } else if (SdkServiceLocator.getBlackRecommendManager().isInBlack(showId, "show")) {
            ChildUtils.showTips(ctx.getResources().getString(R.string.child_addBlack_success));
            return null;
        } else {
            Uri.Builder builder;
            if (playDirection) {
                builder = Uri.parse("youkukids://child/audio_player").buildUpon();
            } else {
                builder = Uri.parse("youku://child/detail").buildUpon();
                if (!TextUtils.isEmpty(videoId)) {
                    builder.appendQueryParameter("videoID", videoId);
                }
            }
            builder.appendQueryParameter("showId", showId);
            // Index 0 means no flowId; for example, 3 adds flowId=3.
            if (selectedIndex != 0) {
                builder.appendQueryParameter("flowId", String.valueOf(selectedIndex));
            }
            // Always written, as "true" or "false", so the target can read it without handling a
            // missing value.
            builder.appendQueryParameter("isCache", String.valueOf(cache));
            return routeTo(ctx, builder.build().toString(), isCache);
        }
    }

    /**
     * showToast is passed as routeToShowFlags' playDirection, which in turn becomes the cache
     * query flag. So showToast=true yields an audio-player route with isCache=true, routed with
     * isCache true.
     */
    public static RouteParams routeToShowCached(Context ctx, String showId, boolean showToast) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "13163") ? (RouteParams) ipChange.ipc$dispatch("13163", new Object[]{ctx, showId, Boolean.valueOf(showToast)}) : routeToShowFlags(ctx, showId, showToast, true);
    }

    /**
     * Always builds the audio-player route, because buildShowRoute gets playDirection true. This
     * method's own playDirection argument only becomes the "isCache" query value. The
     * JUMP_TO_ALBUM action calls it with false.
     */
    public static RouteParams routeToShowFlags(Context ctx, String showId, boolean playDirection, boolean isCache) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "13168") ? (RouteParams) ipChange.ipc$dispatch("13168", new Object[]{ctx, showId, Boolean.valueOf(playDirection), Boolean.valueOf(isCache)}) : buildShowRoute(ctx, showId, null, true, playDirection, isCache, 0);
    }

    /**
     * Routes to a picture-book detail for the given id, with no task and isCache true.
     */
    public static RouteParams routeToVideoIdDefault(Context ctx, String pictureBookId) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "13175") ? (RouteParams) ipChange.ipc$dispatch("13175", new Object[]{ctx, pictureBookId}) : routeToPictureBookTask(ctx, pictureBookId, null, true);
    }

    /**
     * True only when authorityAndPath is exactly child/detail or child/playlist (a case-sensitive
     * match); a null route gives false.
     */
    public static boolean hasRouteFlag(RouteUri route) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13469")) {
            return ((Boolean) ipChange.ipc$dispatch("13469", new Object[]{route})).booleanValue();
        }
        if (route == null) {
            return false;
        }
        if (route.authorityAndPath.equals("child/detail")) {
            return true;
        }
        return route.authorityAndPath.equals("child/playlist");
    }

    public static RouteParams routeToPictureBook(Context ctx, String pictureBookId, boolean isCache) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "13176") ? (RouteParams) ipChange.ipc$dispatch("13176", new Object[]{ctx, pictureBookId, Boolean.valueOf(isCache)}) : routeToPictureBookTask(ctx, pictureBookId, null, isCache);
    }

    /**
     * pictureBookId is appended without an emptiness check; taskId is added only when it is
     * non-empty.
     */
    public static RouteParams routeToPictureBookTask(Context ctx, String pictureBookId, String taskId, boolean isCache) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13180")) {
            return (RouteParams) ipChange.ipc$dispatch("13180", new Object[]{ctx, pictureBookId, taskId, Boolean.valueOf(isCache)});
        }
        Uri.Builder builder = Uri.parse("youku://child/picture_book/detail").buildUpon();
        builder.appendQueryParameter("pictureBookId", pictureBookId);
        if (!TextUtils.isEmpty(taskId)) {
            builder.appendQueryParameter("taskId", taskId);
        }
        return routeTo(ctx, builder.build().toString(), isCache);
    }

    public static RouteParams routeToPictureBookDefault(Context ctx, String pictureBookId) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "13181") ? (RouteParams) ipChange.ipc$dispatch("13181", new Object[]{ctx, pictureBookId}) : routeToPictureBook(ctx, pictureBookId, true);
    }

    /**
     * bookSeriesId is appended without any check.
     */
    public static RouteParams routeToBookSeries(Context ctx, String bookSeriesId, boolean isCache) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13183")) {
            return (RouteParams) ipChange.ipc$dispatch("13183", new Object[]{ctx, bookSeriesId, Boolean.valueOf(isCache)});
        }
        Uri.Builder builder = Uri.parse("youku://child/picture_book/series").buildUpon();
        builder.appendQueryParameter("bookSeriesId", bookSeriesId);
        return routeTo(ctx, builder.build().toString(), isCache);
    }

    /**
     * Private; reached only from the JUMP_TO_BOOK_SCG_V branch of routeByActionAndFlag.
     */
    private static RouteParams routeToRankList(Context ctx, String scgId, boolean isCache) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13465")) {
            return (RouteParams) ipChange.ipc$dispatch("13465", new Object[]{ctx, scgId, Boolean.valueOf(isCache)});
        }
        Uri.Builder builder = Uri.parse("youku://child/parent/ranklist_v").buildUpon();
        builder.appendQueryParameter("scgId", scgId);
        return routeTo(ctx, builder.build().toString(), isCache);
    }

    /**
     * game is concatenated directly onto the base with no separator, so it must bring its own path
     * or query. For example, "?id=5" gives .../game_container?id=5.
     */
    public static RouteParams routeToGame(Context ctx, String game, boolean isCache) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "13223") ? (RouteParams) ipChange.ipc$dispatch("13223", new Object[]{ctx, game, Boolean.valueOf(isCache)}) : routeTo(ctx, "youkukids://child/game_container" + game, isCache);
    }

    /**
     * An empty url does nothing. Failures while parsing or starting the intent, such as no app
     * able to handle the URL, are logged at debug level and swallowed.
     */
    public static void openInSystemBrowser(Context ctx, String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13326")) {
            ipChange.ipc$dispatch("13326", new Object[]{ctx, url});
        } else if (!TextUtils.isEmpty(url)) {
            try {
                Intent intent = new Intent("android.intent.action.VIEW");
                // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, which lets the start work when ctx
                // is not an Activity.
                intent.setFlags(268435456);
                intent.setData(Uri.parse(url));
                startIntent(ctx, intent);
            } catch (Exception e) {
                Logger2.debug("Util goSystemBrowser", "Exception : " + e);
            }
        }
    }

    /**
     * Passes ori -1 and no bundle, so no orientation extra is added and a fresh Bundle is used.
     */
    public static void openWebView(Context ctx, String url, String title) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13407")) {
            ipChange.ipc$dispatch("13407", new Object[]{ctx, url, title});
        } else {
            openWebViewWithBundle(ctx, url, title, -1, null);
        }
    }

    /**
     * Of the values of ori, only 1 changes anything: it forces portrait.
     */
    public static void openWebViewWithFlag(Context ctx, String url, String title, int ori) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13417")) {
            ipChange.ipc$dispatch("13417", new Object[]{ctx, url, title, Integer.valueOf(ori)});
        } else {
            openWebViewWithBundle(ctx, url, title, ori, null);
        }
    }

    /**
     * A supplied bundle is modified in place, so the caller sees the added keys. For example, ori
     * 1 with title "Help" adds orientation=portrait and title=Help. The adapter always receives -1
     * as its int argument.
     */
    public static void openWebViewWithBundle(Context ctx, String url, String title, int ori, Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13436")) {
            ipChange.ipc$dispatch("13436", new Object[]{ctx, url, title, Integer.valueOf(ori), bundle});
        } else {
            Bundle extras = bundle != null ? bundle : new Bundle();
            if (ori == 1) {
                extras.putString("orientation", "portrait");
            }
            if (!TextUtils.isEmpty(title)) {
                extras.putString("title", title);
            }
            ServiceManager.getService(IWebViewAdapter.class).goWebView(ctx, url, -1, extras);
        }
    }

    /**
     * ctx must be non-null. A context that is not an Activity needs the new-task flag on the
     * intent, as openInSystemBrowser sets.
     */
    public static void startIntent(Context ctx, Intent intent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13457")) {
            ipChange.ipc$dispatch("13457", new Object[]{ctx, intent});
            return;
        }
        ctx.startActivity(intent);
    }

    /**
     * Starts the screen of the intent; its result comes back to the activity under requestCode.
     */
    public static void startForResult(Activity activity, Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Which prefix is rewritten depends on isXXYK; any other URL, and a null or empty one, is
     * returned unchanged. replaceFirst treats its first argument as a regex, but both prefixes are
     * plain letters, and because the URL starts with the matched prefix, the first match is the
     * scheme itself.
     */
    public static String resolveSchema(String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13135")) {
            return (String) ipChange.ipc$dispatch("13135", new Object[]{url});
        }
        IAppConfig appConfig = ServiceManager.getService(IAppConfig.class);
        if (appConfig.isXXYK()) {
            if (!TextUtils.isEmpty(url) && url.startsWith("youku://")) {
                return url.replaceFirst("youku", appConfig.getAppSchema());
            }
        } else if (!TextUtils.isEmpty(url) && url.startsWith("youkukids://")) {
            return url.replaceFirst("youkukids", appConfig.getAppSchema());
        }
        return url;
    }

    /**
     * Same as routeByActionAndFlag with isCache true.
     */
    public static RouteParams routeByAction(Context ctx, ActionDTO action) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "13140") ? (RouteParams) ipChange.ipc$dispatch("13140", new Object[]{ctx, action}) : routeByActionAndFlag(ctx, action, true);
    }

    /**
     * A null action or a null extra returns null before the type is read. The types are tested in
     * sequence, and the first match decides. An unknown or null type falls through to the "no
     * route found" log and returns null.
     */
    public static RouteParams routeByActionAndFlag(Context ctx, ActionDTO action, boolean isCache) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13143")) {
            return (RouteParams) ipChange.ipc$dispatch("13143", new Object[]{ctx, action, Boolean.valueOf(isCache)});
        }
        if (action == null || action.extra == null) {
            Logger2.error("RouterUtils", "action is null");
            return null;
        } else if ("JUMP_TO_URL".equals(action.type)) {
            // The value is routed as a raw URI, with no schema rewriting; the JUMP_TO_URL_KIDS
            // branch below does the same.
            return routeTo(ctx, action.extra.value, isCache);
        } else {
            if ("JUMP_TO_SHOW".equals(action.type)) {
                return routeToShow(ctx, action.extra, isCache);
            }
            if ("JUMP_TO_VIDEO".equals(action.type)) {
                return routeToVideoDto(ctx, action.extra, isCache);
            }
            if ("JUMP_TO_PICTURE_READER".equals(action.type)) {
                return routeToPictureBook(ctx, action.extra.value, isCache);
            }
            if (JUMP_TYPE.JUMP_TO_BOOK_SERIES.equals(action.type)) {
                return routeToBookSeries(ctx, action.extra.value, isCache);
            }
            if ("JUMP_TO_ALBUM".equals(action.type)) {
                // Albums go to the audio-player route with the query isCache=false.
                return routeToShowFlags(ctx, action.extra.value, false, isCache);
            }
            if (JUMP_TYPE.JUMP_TO_BOOK_SCG_V.equals(action.type)) {
                return routeToRankList(ctx, action.extra.value, isCache);
            }
            if (JUMP_TYPE.JUMP_TO_URL_KIDS.equals(action.type)) {
                return routeTo(ctx, action.extra.value, isCache);
            }
            // extra.value serves as the showId. The level-guide route below has no blacklist
            // check; routeToLearnDetail does have one.
            if (JUMP_TYPE.JUMP_TO_SHOW_LEARN_BYWATCH.equals(action.type)) {
                ExtraDTO extra = action.extra;
                // Without a selected learning level the user is sent to the level guide first
                if (LearnManager.getSelectedLevel() == null) {
                    Uri.Builder builder = Uri.parse("youku://child/learn_guide_level").buildUpon();
                    builder.appendQueryParameter("showId", extra.value);
                    String language = extra.language;
                    if (language != null) {
                        builder.appendQueryParameter("language", language);
                    }
                    return routeTo(ctx, builder.build().toString(), isCache);
                }
                return routeToLearnDetail(ctx, extra, isCache);
            }
            Logger2.error("RouterUtils", "no route found");
            return null;
        }
    }

    /**
     * Only the exact lowercase text "true" counts. "TRUE", "1" or a missing parameter gives false.
     * uri must be non-null.
     */
    public static boolean hasQueryFlag(Uri uri, String param) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13160")) {
            return ((Boolean) ipChange.ipc$dispatch("13160", new Object[]{uri, param})).booleanValue();
        }
        return "true".equals(uri.getQueryParameter(param));
    }

    /**
     * Appends /portrait to the path when orientation=portrait is requested and host plus path is
     * listed in TWO_ORIENTATION_ACTIVITY_HOST_PATHS. For example, host "h5" and path "/page" are
     * looked up as "h5/page" and become "/page/portrait".
     */
    public static String normalizePortraitPath(String originUrl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13130")) {
            return (String) ipChange.ipc$dispatch("13130", new Object[]{originUrl});
        }
        if (TextUtils.isEmpty(originUrl)) {
            return originUrl;
        }
        Uri uri = Uri.parse(originUrl);
        String hasQueryPortrait = uri.getQueryParameter("orientation");
        String path = uri.getPath();
        String host = uri.getHost();
        String url = originUrl;
        // The match ignores case, so "PORTRAIT" also qualifies. Whenever it matches, the URL is
        // rebuilt from the parsed Uri, even if the path is unchanged.
        if ("portrait".equalsIgnoreCase(hasQueryPortrait)) {
            if (RouterConstant.TWO_ORIENTATION_ACTIVITY_HOST_PATHS.contains(host + path)) {
                path = path + "/portrait";
            }
            url = uri.buildUpon().path(path).build().toString();
        }
        return url;
    }

    /**
     * A null ctx does nothing. Otherwise this builds an h5 route whose "url" parameter is the
     * feedback page carrying the encoded identifiers, locked to portrait.
     */
    public static void openFeedback(Context ctx) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13216")) {
            ipChange.ipc$dispatch("13216", new Object[]{ctx});
        } else if (ctx != null) {
            Uri.Builder feedUrlBuilder = Uri.parse("youkukids://h5").buildUpon();
            IChildOrangeConfig service = ServiceManager.getService(IChildOrangeConfig.class);
            String httpUrl = "https://feedback.example/act/feed_back";
            // The built-in default page is used when the config service is missing or returns an
            // empty feed URL.
            if (!(service == null || TextUtils.isEmpty(service.getFeedUrl()))) {
                httpUrl = service.getFeedUrl();
            }
            // The device id, user id and device info are each Base64-encoded and joined after a
            // "?", so httpUrl must not already carry a query. The whole assembled string is then
            // encoded as the single "url" parameter.
            feedUrlBuilder.appendQueryParameter("url", httpUrl + "?utdid=" + StringUtils2.base64Encode(SdkServiceLocator.getUtdid()) + "&uid=" + StringUtils2.base64Encode(UserManager.getInstance().getUid()) + "&appinfo=" + StringUtils2.base64Encode(SystemPropertyReader.buildDeviceInfo()));
            feedUrlBuilder.appendQueryParameter("orientation", "portrait");
            // Routed through openRoute, so isCache is true and the returned RouteParams is
            // dropped.
            openRoute(ctx, feedUrlBuilder.build().toString());
        }
    }

    /**
     * Uses the same guards as routeToShow (dto non-null; null context, empty id or "null"
     * rejected; blacklist tip) but targets the learning detail endpoint.
     */
    public static RouteParams routeToLearnDetail(Context ctx, ExtraDTO dto, boolean isCache) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13313")) {
            return (RouteParams) ipChange.ipc$dispatch("13313", new Object[]{ctx, dto, Boolean.valueOf(isCache)});
        }
        String showId = dto.value;
        if (ctx == null || TextUtils.isEmpty(showId) || "null".equals(showId)) {
            Logger2.error("RouterUtils", "showId =" + showId + " context=" + ctx);
            return null;
        } else if (SdkServiceLocator.getBlackRecommendManager().isInBlack(showId, "show")) {
            ChildUtils.showTips(ctx.getResources().getString(R.string.child_addBlack_success));
            return null;
        } else {
            Uri.Builder builder = Uri.parse("youku://child/detail_learn").buildUpon();
            builder.appendQueryParameter("showId", showId);
            String language = dto.language;
            if (language != null) {
                builder.appendQueryParameter("language", language);
            }
            return routeTo(ctx, builder.build().toString(), isCache);
        }
    }
}
