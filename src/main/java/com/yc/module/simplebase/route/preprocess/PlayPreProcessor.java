/*
 * Prepares play routes before navigation. For a flagged route or one to the audio player page, it
 * resets play timing, initialises the play environment and checks the network for non-cached
 * playback. For online requests that are not from the notification bar, it works out a play mode
 * from the query (video id, playlist id, show id, index). It appends the mode and possibly a
 * resolved videoID to the URI, swaps that URI into the route and, if enabled, preloads by vid or
 * show id and may prepare play-ahead. analytic and getPlayMode are static and hold the mode rules,
 * and PlayUriInfo carries the rewritten URI and ids to preloadPlay.
 */
package com.yc.module.simplebase.route.preprocess;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.DeviceUtil;
import com.yc.foundation.util.Logger2;
import com.yc.module.common.R;
import com.yc.module.player.playahead.PlayAheadManager;
import com.yc.module.player.util.ChildPlayerUtil;
import com.yc.module.simplebase.SimpleBaseFlags;
import com.yc.module.simplebase.appmonitor.ChildAppMonitorManager;
import com.yc.sdk.business.play.IPlay;
import com.yc.sdk.business.play.PlayPreStats;
import com.yc.sdk.business.play.PreloadResult;
import com.yc.sdk.business.play.PlayTarget;
import com.yc.sdk.business.play.PlayTimingCache;
import com.yc.sdk.business.playlog.PlayLogUtil;
import com.yc.sdk.business.service.IAppConfig;
import com.yc.sdk.business.service.IDownLoadInfo;
import com.yc.sdk.module.route.PreProcessor;
import com.yc.sdk.module.route.RouteRequest;
import com.yc.sdk.module.route.RouteUri;
import com.yc.sdk.module.route.RouterUtils;
import com.yc.sdk.util.ChildUtils;
import com.yc.sdk.util.FeatureFlags;
import com.youku.playerservice.PlayVideoInfo;

public class PlayPreProcessor implements PreProcessor {


    @Override
    public boolean handleUri(Context context, RouteRequest request) {
        RouteUri routeUri = request.routeUri;
        if (routeUri == null) {
            return false;
        }
        String uri = routeUri.uriString;
        boolean uriCreated = RouterUtils.hasRouteFlag(routeUri);
        // audioFrom compares against this route's own scheme, so the match does not depend on a
        // fixed scheme.
        boolean audioFrom = uri.startsWith(routeUri.getScheme() + "://child/audio_player");
        if (uriCreated || audioFrom) {
            if (uriCreated) {
                //点击埋点，先满足需求：点击播放埋点多了很多地方
                PlayPreStats.getInstance().markFirstStage();
            }
            // The marker is appended only when the URI already has a query, so '&' always joins an
            // existing query string.
            if (!TextUtils.isEmpty(routeUri.uriString) && routeUri.uriString.contains("?")) {
                routeUri.uriString = routeUri.uriString + "&fromRouter=true";
            }
            IPlay playService = ServiceManager.getService(IPlay.class);
            PlayTimingCache.clear();
            playService.initPlayEnv("PlayPreProcessor#handleUri");

            boolean isCache = routeUri.uri.getBooleanQueryParameter("isCache", false);
            boolean isNotifyBar = routeUri.uri.getBooleanQueryParameter("frombar", false);

            // Cached playback skips the connectivity check; any other play route is stopped here
            // with a no-network tip when offline.
            if (!isCache) {
                if (!DeviceUtil.hasInternet()) {
                    ChildUtils.showTips(context.getResources().getString(R.string.child_tips_no_network));
                    return true;
                }
            }

            // For cached playback the route is blocked only when the app config reports isXXYK and
            // the download info for showId is empty; otherwise it falls through to return false.
            if (isCache) {
                if (ServiceManager.getService(IAppConfig.class).isXXYK()) {
                    String showId = routeUri.getQueryParameter("showId");
                    return ServiceManager.getService(IDownLoadInfo.class).downLoadInfoIsEmpty(showId);
                }
            } else if ((!isNotifyBar) && DeviceUtil.hasInternet()) {
                PlayUriInfo playUriInfo = buildPlayUriInfo(routeUri.uri);
                if (playUriInfo.uri != null) {
                    Logger2.error("ChildRoute", "PrePlayProcess " + playUriInfo.uri);
                    routeUri.setParsedUri(playUriInfo.uri);
                }
                // The timing points around the preload are recorded even when skipNavPreload
                // suppresses the preload itself.
                if (playService.enableNavPreload()) {
                    PlayTimingCache.recordTimePoint(PlayTimingCache.tryPreloadStart);
                    ChildPlayerUtil.logQuickPlay("PrePlayProcess", "will tryPreload");
                    if (!SimpleBaseFlags.skipNavPreload) {
                        preloadPlay(playService, uriCreated, audioFrom, playUriInfo.showId, playUriInfo.vid);
                    }
                    PlayTimingCache.recordTimePoint(PlayTimingCache.tryPreloadEnd);
                }
            }

        }
        return false;
    }


    /**
     * Mode precedence: a video id wins (playlist mode if a playlist id is also present), then a
     * show id with an index other than -1, then a show id alone. Example: an empty videoId, showId
     * "s1" and index 3 give MODE_SHOWID_INDEX; index -1 gives MODE_SHOWID.
     */
    public static String getPlayMode(String videoId, String playListId, String showId, int index) {
        if (!TextUtils.isEmpty(videoId)) {//vid or vid in playlist
            if (!TextUtils.isEmpty(playListId)) {
                return "MODE_PLAYLIST_VID";
            }
            return "MODE_VID";
        }
        if (index != -1 && !TextUtils.isEmpty(showId)) {//showId
            return "MODE_SHOWID_INDEX";
        }
        if (!TextUtils.isEmpty(showId)) {//showId
            return "MODE_SHOWID";
        }
        return "MODE_INVALID";
    }

    private PlayUriInfo buildPlayUriInfo(Uri uri) {
        String showId = uri.getQueryParameter("showId");

        String videoId = uri.getQueryParameter("videoID");
        String playListId = uri.getQueryParameter("playListId");

        String songPos = uri.getQueryParameter("index");
        Uri uri1 = buildUriWithMode(uri, showId, videoId, playListId, songPos);
        // vid is read from the rewritten URI so that a videoID appended by appendPlayMode can be
        // picked up for preloading.
        return new PlayUriInfo(uri1.getQueryParameter("videoID"), showId, uri1);
    }

    public static class PlayUriInfo {
        String vid;
        String showId;
        Uri uri;

        public PlayUriInfo(String vid, String showId, Uri uri) {
            this.vid = vid;
            this.showId = showId;
            this.uri = uri;
        }
    }

    private void preloadPlay(IPlay playService, boolean uriCreated,
                             boolean audioFrom,
                             String showId, String vid) {
        // A vid takes priority over a show id; with neither, nothing is preloaded and cacheState
        // is left as it was.
        if (!TextUtils.isEmpty(vid)) {//vid or vid in playlist
            PreloadResult result = playService.preloadVid(vid, uriCreated, audioFrom);
            PlayTimingCache.cacheState = result.cacheState;
            if (uriCreated) {
                trackPreload(vid, true, result.videoInfo);
            }
        } else if (!TextUtils.isEmpty(showId)) {//showId
            PreloadResult result = playService.preloadShowid(showId, uriCreated, audioFrom);
            PlayTimingCache.cacheState = result.cacheState;
            if (uriCreated) {
                trackPreload(showId, false, result.videoInfo);
            }
        }
    }

    private void trackPreload(String unique, boolean byVid, PlayVideoInfo info) {
        if (FeatureFlags.isSecondFeatureEnabled()) {
            PlayAheadManager.preparePlayAhead(unique, byVid, info);
        }
    }

    /**
     * A songPos that is empty or not an integer yields index -1, which getPlayMode treats as no
     * index. Only MODE_SHOWID consults the local play log: if it holds a video for that show, the
     * target becomes MODE_VID with that id. For example, showId "s1" with a logged video "v9"
     * gives mode MODE_VID and videoId "v9".
     */
    public static PlayTarget analytic(String showId, String videoId, String playListId, String songPos) {
        int index = -1;
        if (!TextUtils.isEmpty(songPos)) {
            try {
                index = Integer.parseInt(songPos);
            } catch (NumberFormatException e) {
                // not a number: keep index at -1
            }
        }
        PlayTarget target = null;
        final String totalMode = getPlayMode(videoId, playListId, showId, index);
        if (totalMode.equals("MODE_SHOWID")) {
            if (!SimpleBaseFlags.skipLocalPlayLog) {
                String localVideoId = PlayLogUtil.getLocalVideoId(showId);
                ChildAppMonitorManager.getInstance().commitPlayShowHistory(!TextUtils.isEmpty(localVideoId));
                if (!TextUtils.isEmpty(localVideoId)) {
                    videoId = localVideoId;
                    target = new PlayTarget(videoId, "MODE_VID");
                }
            }
        }
        if (target == null) {
            target = new PlayTarget(totalMode);
        }
        return target;
    }

    private Uri buildUriWithMode(Uri uri,
                                 String showId, String videoId, String playListId, String songPos) {
        final PlayTarget target = analytic(showId, videoId, playListId, songPos);
        return appendPlayMode(uri, target);
    }

    private Uri appendPlayMode(Uri uri, PlayTarget target) {
        Uri uri1;
        // When the target has no videoId only mode is appended; otherwise videoID is appended too,
        // after any videoID already in the query.
        if (target.videoId == null) {
            uri1 = uri.buildUpon().appendQueryParameter("mode", target.mode).build();
        } else {
            uri1 = uri.buildUpon().appendQueryParameter("mode", target.mode)
                    .appendQueryParameter("videoID", target.videoId).build();
        }
        Logger2.error("PrePlayProcess", "replace url " + uri + "->" + uri1);
        return uri1;
    }

}
