/*
 * Preloads and switches branches of an interactive video through the event bus. A preload request
 * fetches video info for a branch vid at a position and caches it by vid. A switch request reuses
 * a cached entry whose progress matches the position, or else fetches the info, and then applies
 * it through changeVideoInfo, which also posts a sticky success event. Both paths build the
 * request in preloadVideo, which sets encryptType from the stored video quality and adds a
 * young-mode parameter in adolescent mode. Every switch empties the cache, and getPreLoadVideoInfo
 * looks up entries by progress.
 */
package com.youku.player2;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.draralor.utils.LogUtils2;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.PlayerContext;
import com.youku.phone.designatemode.DesignateModeManager;
import com.youku.player.util.PlayerLog2;
import com.youku.player2.data.PlayVideoRequest;
import com.youku.player2.data.YoukuVideoInfo;
import com.youku.player2.request.DefaultVideoRequest;
import com.youku.player2.util.PlayerUtils2;
import com.youku.player2.util.PlayerUtils3;
import com.youku.playerservice.Player;
import com.youku.playerservice.VideoInfoRequest;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.playerservice.UpsVideoInfoRequest;
import com.youku.playerservice.error.PlayErrorInfo;
import com.youku.playerservice.statistics.PlayTimeTrack;
import com.youku.prefs.VideoQualityPrefs;
import com.youku.upsplayer.data.ConnectStat;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

/**
 * 互动视频预加载
 */
public class InteractiveMoviePreloader implements IInteractiveMoviePreloadStrategy {
    private transient static IpChange $ipChange;
    private PlayerContext mPlayerContext;
    private Player mPlayer;
    /**
     * Keyed by branch vid and filled only by cache-only preloads; each switch command empties it.
     */
    private Hashtable<String, SdkVideoInfo> preloadCache = new Hashtable<>();
    /**
     * A cache-only result is stored only when its point differs from this value; with the initial
     * 0, a preload requested at point 0 is not cached.
     */
    private int lastSeekPosition = 0;
    private UpsVideoInfoRequest videoInfoRequest;

    public InteractiveMoviePreloader(PlayerContext playerContext, PlayTimeTrack playTimeTrack) {
        mPlayerContext = playerContext;
        mPlayerContext.getEventBus().register(this);
        mPlayer = playerContext.getPlayer();
        // One DefaultVideoRequest, built from the player config and the given play-time tracker,
        // serves every preload and switch.
        videoInfoRequest = new DefaultVideoRequest(mPlayerContext.getContext(), playerContext.getPlayerConfig(), playTimeTrack);
    }

    @Subscribe(eventType = {"kubus://player/request/preload_interactive_video_branchs"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void onPreloadCmdReceive(Event event) {
        if (AndroidInstantRuntime.support($ipChange, "23903")) {
            $ipChange.ipc$dispatch("23903", new Object[]{this, event});
            return;
        }
        String nextVid = "";
        int currentPosition = -1;
        // Event data is a map holding the branch vid under "value" and the position under
        // "currentPosition"; with no map the vid stays empty, so preloadVideo makes no request.
        Map hashtable = (Map) event.data;
        if (hashtable != null) {
            currentPosition = (Integer) hashtable.get("currentPosition");
            nextVid = (String) hashtable.get("value");
        }
        preloadVideo(nextVid, currentPosition, true);
    }

    @Subscribe(eventType = {"kubus://player/request/switch_interactive_video_branch"}, priority = 1, threadMode = ThreadMode.POSTING)
    public void onSelectMovieCmdReceive(Event event) {
        if (AndroidInstantRuntime.support($ipChange, "23905")) {
            $ipChange.ipc$dispatch("23905", new Object[]{this, event});
            return;
        }
        String nextVid = "";
        int currentPosition = -1;
        Map hashtable = (Map) event.data;
        if (hashtable != null) {
            nextVid = (String) hashtable.get("value");
            currentPosition = (Integer) hashtable.get("currentPosition");
        }


        // When the branch is already playing nothing is switched, but the cache is still cleared
        // below.
        if (getYoukuVideoInfo().getVid().equals(nextVid)) {
            // 已经在播放该视频
        } else {
            // A cached entry is reused only if its progress equals the requested position; for
            // example, an entry preloaded at 30 does not serve a switch at 45, which instead
            // starts a fresh request that switches on success.
            if (preloadCache.get(nextVid) != null && preloadCache.get(nextVid).getProgress() == currentPosition) {
                // 存在相应的videoInfo缓存
                changeVideoInfo(preloadCache.get(nextVid));
            } else {
                // 请求videoInfo数据
                preloadVideo(nextVid, currentPosition, false);
            }
        }
        // Clearing after every switch drops preloads for all other branches; responses to preloads
        // still in flight can store entries again afterwards.
        preloadCache.clear();
    }


    /**
     * With cacheOnly true a successful result is stored for a later switch; with false it is
     * applied to the player at once, and a failure is reported on the bus. An empty vid makes no
     * request.
     */
    private void preloadVideo(final String vid, final int point, final boolean cacheOnly) {
        if (AndroidInstantRuntime.support($ipChange, "23894")) {
            $ipChange.ipc$dispatch("23894", new Object[]{this, vid, point, new Boolean(cacheOnly)});
            return;
        }
        if (!TextUtils.isEmpty(vid)) {
            final PlayVideoRequest request = new PlayVideoRequest.Builder(vid).setPoint(point).build();
            // An encryptType of 3 from the builder is kept; otherwise it becomes 4 when the
            // quality is 99 and the monthly check on the given key passes, and the stored quality
            // value in every other case.
            if (request.encryptType != 3) {
                if (VideoQualityPrefs.getVideoQuality() == 99 && PlayerUtils2.checkMonthChanged("firstTimeOfThisMonthForDolby")) {
                    request.encryptType = 4;
                } else {
                    request.encryptType = VideoQualityPrefs.getVideoQuality();
                }
            }
            // In adolescent mode the request carries an upsParamMap containing mode=young.
            if (DesignateModeManager.isAdolescentMode(mPlayerContext.getContext())) {
                Map<String, String> upsParamMap = new HashMap<>();
                request.putParam("upsParamMap", upsParamMap);
                upsParamMap.put("mode", "young");
            }
            PlayerLog2.log("interactiveMoviePreload " + vid);
            videoInfoRequest.request(request, new VideoInfoRequest.Callback() {
                @Override
                public void onSuccess(SdkVideoInfo info) {
                    if (AndroidInstantRuntime.support($ipChange, "23882")) {
                        $ipChange.ipc$dispatch("23882", new Object[]{this, info});
                        return;
                    }
                    YoukuVideoInfo youkuVideoInfo = new YoukuVideoInfo(info);
                    youkuVideoInfo.getAdInfo();

                    LogUtils2.d("PreloadStrategy", "preloadVideo onSuccess " + vid);
                    if (cacheOnly) {
                        if (point != lastSeekPosition) {
                            preloadCache.put(vid, info);
                        }
                    } else {
                        changeVideoInfo(info);
                    }
                }

                @Override
                public void onFailure(PlayErrorInfo error) {
                    if (AndroidInstantRuntime.support($ipChange, "23873")) {
                        $ipChange.ipc$dispatch("23873", new Object[]{this, error});
                        return;
                    }
                    PlayerLog2.log("interactiveMoviePreload error" + error);
                    // Failures of cache-only preloads are only logged; a failed switch posts
                    // on_get_video_info_failed with the error under go_play_exception.
                    if (!cacheOnly) {
                        Event event = new Event("kubus://player/notification/on_get_video_info_failed");
                        Map map = new HashMap();
                        map.put("go_play_exception", error);
                        event.data = map;
                        mPlayerContext.getEventBus().post(event);
                    }
                }

                @Override
                public void onStat(ConnectStat stat) {
                    if (AndroidInstantRuntime.support($ipChange, "23880")) {
                        $ipChange.ipc$dispatch("23880", new Object[]{this, stat});
                        return;
                    }

                }
            });
        }
    }

    private YoukuVideoInfo getYoukuVideoInfo() {
        if (AndroidInstantRuntime.support($ipChange, "23892")) {
            return (YoukuVideoInfo) $ipChange.ipc$dispatch("23892", new Object[]{this});
        }
        YoukuVideoInfo youkuVideoInfo = PlayerUtils3.getYoukuVideoInfo2(mPlayerContext);
        return youkuVideoInfo;
    }

    @Override
    public SdkVideoInfo getPreLoadVideoInfo(int currentPoint) {
        if (AndroidInstantRuntime.support($ipChange, "23889")) {
            return (SdkVideoInfo) $ipChange.ipc$dispatch("23889", new Object[]{this, new Integer(currentPoint)});
        }
        SdkVideoInfo videoInfo = null;
        if (preloadCache != null) {
            for (SdkVideoInfo info : preloadCache.values()) {
                if (info.getProgress() == currentPoint) {
                    videoInfo = info;
                    break;
                }
            }
        }
        return videoInfo;
    }

    /**
     * Posts the wrapped info as a sticky event before passing the raw info to the player, so
     * subscribers that register later still receive the latest info.
     */
    private void changeVideoInfo(SdkVideoInfo info) {
        if (AndroidInstantRuntime.support($ipChange, "23887")) {
            $ipChange.ipc$dispatch("23887", new Object[]{this, info});
            return;
        }
        YoukuVideoInfo youkuVideoInfo = new YoukuVideoInfo(info);
        Event event = new Event("kubus://player/notification/on_get_youku_video_info_success");
        final Map map = new HashMap();
        map.put("video_url_info", youkuVideoInfo);
        event.data = map;
        mPlayerContext.getEventBus().postSticky(event);
        mPlayerContext.getPlayer().changeVideoInfo(info);
    }
}
