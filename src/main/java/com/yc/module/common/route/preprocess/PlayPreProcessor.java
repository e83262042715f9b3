/*
 * Prepares playback routes before the player opens. For URIs with the route flag or pointing at
 * the audio player, it resets play timing, initialises the play environment, rewrites the URI with
 * a resolved play mode and, when enabled, preloads the video. The static resolveMode and analytic
 * helpers choose the mode from vid, playlist id, show id and index, substituting a locally
 * remembered video for a plain show id. parseUri, buildUriForParams and applyPlayMode turn that
 * choice into query parameters. Cached launches skip the network work; under the isXXYK
 * configuration they return whatever downLoadInfoIsEmpty reports for the show.
 */
package com.yc.module.common.route.preprocess;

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
import com.yc.sdk.business.play.PlayTarget;
import com.yc.sdk.business.play.PlayTimingCache;
import com.yc.sdk.business.play.PreloadResult;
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
    public boolean handleUri(Context ctx, RouteRequest object) {
        RouteUri routeUri = object.routeUri;
        if (routeUri != null) {
            String uriString = routeUri.uriString;
            boolean flag = RouterUtils.hasRouteFlag(routeUri);
            // Built from the request's own scheme, so the audio player is recognised whatever
            // scheme the URI uses.
            boolean isAudioPlayer = uriString.startsWith(routeUri.getScheme() + "://child/audio_player");
            if (flag || isAudioPlayer) {
                // Only flagged routes mark the first play stage; audio player URIs without the
                // flag skip this mark but get the rest of the preparation.
                if (flag) {
                    PlayPreStats.getInstance().markFirstStage();
                }
                //加个参数，表示是否走了路由流程
                if (!TextUtils.isEmpty(routeUri.uriString) && routeUri.uriString.contains("?")) {
                    routeUri.uriString = routeUri.uriString + "&fromRouter=true";
                }
                IPlay iPlay = ServiceManager.getService(IPlay.class);
                // Timing is cleared before this navigation records its preload start and end
                // points, so those points belong to this route.
                PlayTimingCache.clear();
                iPlay.initPlayEnv("PlayPreProcessor#handleUri");
                // Both flags are false when the parameter is absent.
                boolean isCache = routeUri.uri.getBooleanQueryParameter("isCache", false);
                boolean fromBar = routeUri.uri.getBooleanQueryParameter("frombar", false);
                if (!isCache) {
                    // Offline playback of non-cached content is stopped with a tip and true.
                    // Requests from the bar skip the rewrite and the preload.
                    if (!DeviceUtil.hasInternet()) {
                        ChildUtils.showTips(ctx.getResources().getString(R.string.child_tips_no_network));
                        return true;
                    } else if (!fromBar) {
                        if (DeviceUtil.hasInternet()) {
                            PlayUriInfo playUriInfo = parseUri(routeUri.uri);
                            if (playUriInfo.uri != null) {
                                Logger2.error("ChildRoute", "PrePlayProcess " + playUriInfo.uri);
                                routeUri.setParsedUri(playUriInfo.uri);
                            }
                            if (iPlay.enableNavPreload()) {
                                PlayTimingCache.recordTimePoint(PlayTimingCache.tryPreloadStart);
                                ChildPlayerUtil.logQuickPlay("PrePlayProcess", "will tryPreload");
                                // skipNavPreload suppresses only the preload itself; the start and
                                // end time points are still recorded around it.
                                if (!SimpleBaseFlags.skipNavPreload) {
                                    preload(iPlay, flag, isAudioPlayer, playUriInfo.showId, playUriInfo.vid);
                                }
                                PlayTimingCache.recordTimePoint(PlayTimingCache.tryPreloadEnd);
                            }
                        }
                    }
                } else {
                    //离线入口跳到播放页
                    if (ServiceManager.getService(IAppConfig.class).isXXYK()) {
                        // The route is claimed when downLoadInfoIsEmpty returns true and passes
                        // when it returns false. Cached routes under other configurations fall
                        // through to return false.
                        String showId = routeUri.getQueryParameter("showId");
                        return ServiceManager.getService(IDownLoadInfo.class).downLoadInfoIsEmpty(showId);
                    }
                }
            }
        }
        return false;
    }

    /**
     * vid不为空，是vid模式，播有效的vid
     * vid为空：
     * index 为-1，是单showid模式，播有效的showid
     * index不为-1，是另一种showid模式，播对应的showid，在index中的vid
     * showid为空，参数无效
     */
    public static String resolveMode(String vid, String playListId, String showid, int index) {
        // vid takes priority over show id and index. For example, vid "v1" with playListId "p1"
        // gives MODE_PLAYLIST_VID even if a show id is set. No vid with showid "s1" and index 3
        // gives MODE_SHOWID_INDEX, index -1 gives MODE_SHOWID, and no show id gives MODE_INVALID.
        if (!TextUtils.isEmpty(vid)) {
            if (!TextUtils.isEmpty(playListId)) {
                return "MODE_PLAYLIST_VID";
            } else {
                return "MODE_VID";
            }
        } else {
            if (index != -1 && !TextUtils.isEmpty(showid)) {
                return "MODE_SHOWID_INDEX";
            } else if (!TextUtils.isEmpty(showid)) {
                return "MODE_SHOWID";
            } else {
                return "MODE_INVALID";
            }
        }
    }

    /**
     * The returned vid is read from the rewritten uri, so a remembered video chosen by analytic
     * becomes the preload target; showId stays the original query value.
     */
    private PlayUriInfo parseUri(Uri uri) {
        String showid = uri.getQueryParameter("showId");
        Uri newUri = buildUriForParams(uri, showid,
                uri.getQueryParameter("videoID"),
                uri.getQueryParameter("playListId"),
                uri.getQueryParameter("index"));
        return new PlayUriInfo(newUri.getQueryParameter("videoID"), showid, newUri);
    }

    /**
     * vid wins over showId. If both are empty, nothing is preloaded and PlayTimingCache.cacheState
     * keeps its previous value.
     */
    private void preload(IPlay iPlay, boolean fromRouter, boolean isAudioPlayer, String showId, String vid) {
        if (!TextUtils.isEmpty(vid)) {
            PreloadResult preloadResult = iPlay.preloadVid(vid, fromRouter, isAudioPlayer);
            PlayTimingCache.cacheState = preloadResult.cacheState;
            // Only flagged routes pass the preload result on to play-ahead preparation, and then
            // only when the second feature flag is on.
            if (fromRouter) {
                logPreload(vid, true, preloadResult.videoInfo);
            }
        } else if (!TextUtils.isEmpty(showId)) {
            PreloadResult preloadResult = iPlay.preloadShowid(showId, fromRouter, isAudioPlayer);
            PlayTimingCache.cacheState = preloadResult.cacheState;
            if (fromRouter) {
                logPreload(showId, false, preloadResult.videoInfo);
            }
        }
    }


    private void logPreload(String param, boolean isVid, PlayVideoInfo videoInfo) {
        if (FeatureFlags.isSecondFeatureEnabled()) {
            PlayAheadManager.preparePlayAhead(param, isVid, videoInfo);
        }
    }


    public static PlayTarget analytic(String showid, String vid, String playlistId, String index) {
        // A missing or non-numeric index stays -1; for example, "abc" fails to parse and resolves
        // the same way as an absent index.
        int indexInt = -1;
        if (!TextUtils.isEmpty(index)) {
            try {
                indexInt = Integer.parseInt(index);
            } catch (NumberFormatException e) {

            }
        }
        String mode = resolveMode(vid, playlistId, showid, indexInt);
        PlayTarget playTarget = null;
        //看本地缓存
        if (mode.equals("MODE_SHOWID") && !SimpleBaseFlags.skipLocalPlayLog) {
            String videoId = PlayLogUtil.getLocalVideoId(showid);
            ChildAppMonitorManager.getInstance().commitPlayShowHistory(!TextUtils.isEmpty(videoId));
            if (!TextUtils.isEmpty(videoId)) {
                playTarget = new PlayTarget(videoId, "MODE_VID");
            }
        }

        // Without a local hit, the target is built from the resolved mode alone.
        if (playTarget == null) {
            playTarget = new PlayTarget(mode);
        }

        return playTarget;
    }

    private Uri buildUriForParams(Uri uri, String showid, String vid, String playlistId, String index) {
        return applyPlayMode(uri, analytic(showid, vid, playlistId, index));
    }

    private Uri applyPlayMode(Uri uri, PlayTarget playTarget) {
        Uri result;
        // Parameters are appended to the existing query, so any mode or videoID already in the
        // incoming uri stays alongside the new values.
        if (playTarget.videoId == null) {
            result = uri.buildUpon().appendQueryParameter("mode", playTarget.mode).build();
        } else {
            result = uri.buildUpon()
                    .appendQueryParameter("mode", playTarget.mode)
                    .appendQueryParameter("videoID", playTarget.videoId).build();
        }
        Logger2.error("PrePlayProcess", "replace url " + uri + "->" + result);
        return result;
    }

    /**
     * Carries parseUri's result: the rewritten uri, the vid to preload and the original show id.
     */
    public static class PlayUriInfo {
        Uri uri;
        String vid;
        String showId;

        public PlayUriInfo(String vid, String showId, Uri uri) {
            this.vid = vid;
            this.showId = showId;
            this.uri = uri;
        }
    }
}
