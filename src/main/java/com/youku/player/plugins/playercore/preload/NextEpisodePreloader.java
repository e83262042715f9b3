/*
 * Watches playback position and, once per configuration refresh, asks the player's event bus for
 * the next episode when the current one nears its end, then hands a preload task for it to the
 * cache manager. onPositionChange is the entry point: it skips URL-style play sources, checks the
 * remote switch, the remaining time and the preloaded flag, and then calls preloadNext.
 * preloadNext builds play parameters for the next vid from the current ones. The preloaded flag is
 * the shared state: it is set before preloading and cleared only by refreshConfig, so
 * refreshConfig must run for each new video before another preload can happen.
 */
package com.youku.player.plugins.playercore.preload;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.kubus.Event;
import com.youku.kubus.Response;
import com.youku.media.arch.instruments.ConfigFetcher;
import com.youku.oneplayer.PlayerContext;
import com.youku.playerservice.axp.axpinterface.IPlayerService;
import com.youku.playerservice.axp.cache.CacheManager;
import com.youku.playerservice.axp.cache.CachePreloadParams;
import com.youku.playerservice.axp.item.PlayItem;
import com.youku.playerservice.axp.item.VodItem;
import com.youku.playerservice.axp.modules.history.PlayHistoryManager;
import com.youku.playerservice.axp.params.PlayInfoParams;
import com.youku.playerservice.axp.params.PlayParams;
import com.youku.playerservice.playinfo.PlayInfo;
import com.youku.playerservice.playinfo.VideoPlayInfo;
import com.youku.playerservice.axp.utils.AppUtils;
import com.youku.playerservice.axp.utils.AxpLog;
import com.youku.playerservice.axp.utils.TraceUtils;

import java.util.Map;

public class NextEpisodePreloader {
    /**
     * When support() reports a registered replacement for a method's key, that method forwards its
     * arguments to it and returns its result instead of running its own body.
     */
    private static transient IpChange $ipChange;
    private Context mContext;
    private PlayerContext mPlayerContext;
    private IPlayerService mPlayer;
    /**
     * Remaining play time, in seconds, below which the next episode is preloaded; starts at 60 and
     * is replaced from remote config by refreshConfig.
     */
    private int preloadSeconds = 60;
    /**
     * Stays true after one preload attempt, even a failed one, until refreshConfig clears it.
     */
    private boolean preloaded;

    private boolean isPreloadEnabled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6845")) {
            return (Boolean) change.ipc$dispatch("6845", new Object[]{this});
        }
        // The config default is "1", so preloading is on when the key is absent; any value other
        // than exactly "1" turns it off.
        return "1".equals(ConfigFetcher.getInstance().getConfig("player_axp_config", "enable_preload_next", "1"));
    }

    public NextEpisodePreloader(PlayerContext playerContext, IPlayerService playerService) {
        this.mPlayerContext = playerContext;
        // The context is read once here, so playerContext must be non-null.
        this.mContext = playerContext.getContext();
        this.mPlayer = playerService;
    }

    public void refreshConfig() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6894")) {
            change.ipc$dispatch("6894", new Object[]{this});
            return;
        }
        // The flag is cleared before parsing, so a bad config value still re-arms preloading.
        this.preloaded = false;
        try {
            // A missing or non-numeric value such as "abc" throws and is swallowed, and
            // preloadSeconds keeps its previous value rather than going back to 60.
            this.preloadSeconds = Integer.parseInt(ConfigFetcher.getInstance().getConfig("player_axp_config", "preload_second", "60"));
        } catch (Exception ignored) {
        }
    }

    public static boolean isNetworkUrl(String url) {
        IpChange change = $ipChange;
        boolean isUrl = false;
        if (AndroidInstantRuntime.support(change, "6888")) {
            return (Boolean) change.ipc$dispatch("6888", new Object[]{url});
        }
        // Plain prefix test: "http" also matches "https", a null URL gives false, and local paths
        // starting with "/" count too.
        if (url != null && (url.startsWith("http") || url.startsWith("/") || url.startsWith("file://") || url.startsWith("content://"))) {
            isUrl = true;
        }
        return isUrl;
    }

    public void onPositionChange(int position) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6900")) {
            change.ipc$dispatch("6900", new Object[]{this, position});
            return;
        }
        PlayInfo playInfo = this.mPlayer.getPlayInfo();
        if (playInfo != null) {
            // Playback from a URL-style source, as judged by isNetworkUrl, never triggers a
            // preload; the early return is logged.
            if (isNetworkUrl(playInfo.getPlayUrl())) {
                AxpLog.log(null, "isUrlPlay 不联播");
                return;
            }
            // The flag is set before preloadNext runs, so a preload that bails out (for example,
            // no next info) is not retried on later ticks.
            if (isPreloadEnabled() && isNearEnd(playInfo) && !this.preloaded) {
                this.preloaded = true;
                preloadNext(playInfo);
            }
        }
    }

    private void preloadNext(PlayInfo playInfo) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6909")) {
            change.ipc$dispatch("6909", new Object[]{this, playInfo});
            return;
        }
        PlayParams playParams = this.mPlayer.getPlayParams();
        if (playParams == null || playInfo == null) {
            AxpLog.log(null, "进行联播预播放 oldPlayParams or playInfo is null");
            return;
        }
        // Null when the event-bus request fails or does not answer with code 200.
        Map nextInfo = fetchNextInfo();
        if (nextInfo == null) {
            AxpLog.log(playParams.getSessionId(), "进行联播预播放 next info is null");
            return;
        }
        String nextVid = (String) nextInfo.get("vid");
        if (nextVid == null) {
            AxpLog.log(playParams.getSessionId(), "进行联播预播放 nextVid is null");
            return;
        }
        // The next request reuses the current ccode, so both requests carry the same client code.
        PlayInfoParams nextInfoParams = PlayInfoParams.create(nextVid, playParams.getPlayInfoParams().getCCode());
        // Language, quality and audio-only are copied so the cached next episode matches the
        // current settings; without a play item, PlayInfoParams keeps its own defaults.
        if (playInfo.getPlayItem() != null) {
            nextInfoParams.setLanguageCode(playInfo.getPlayItem().getLangCode());
            nextInfoParams.setQuality(playInfo.getPlayItem().getQuality());
            nextInfoParams.setAudioOnly(playInfo.isAudioOnly());
        }
        nextInfoParams.setPrefetch(TraceUtils.isEnabled(this.mContext));
        PlayParams nextParams = PlayParams.create(playParams.getRequestSource(), playParams.getRequestScene(), nextInfoParams);
        nextParams.putString("playFrom", "lianBo");
        // Only pugv (tested through AppUtils), ncr and dsp play modes carry over; any other mode
        // is left unset on the next params.
        if (AppUtils.isPugvMode(playParams.getString("playMode"))) {
            nextParams.putString("playMode", "pugv");
        } else if ("ncr".equals(playParams.getString("playMode"))) {
            nextParams.putString("playMode", "ncr");
        } else if ("dsp".equals(playParams.getString("playMode"))) {
            nextParams.put("playMode", "dsp");
        }
        // upsExtras is stored as given, even when the next info lacks it and it is null.
        nextParams.put("upsExtras", (String) nextInfo.get("upsExtras"));
        if (playInfo.getReqAudioId() != null) {
            nextParams.put("reqAudioId", playInfo.getReqAudioId());
        }
        // The two millisecond timestamps bracket readHistory, so their difference records how long
        // the history read took.
        nextParams.putString("historyReadTs", System.currentTimeMillis() + "");
        PlayHistoryManager.readHistory(this.mContext, nextParams);
        nextParams.putString("historyReadDoneTs", System.currentTimeMillis() + "");
        AxpLog.log(nextParams.getSessionId(), "进行联播预播放!!!!!!!!!");
        // Each preload gets a fresh task id, and no listener is passed, so the result is not
        // reported back here.
        String taskId = CacheManager.getInstance().createTaskId();
        CachePreloadParams cachePreloadParams = new CachePreloadParams();
        cachePreloadParams.setCacheAction(CachePreloadParams.AXPCacheAction.AXPCACHEACTION_PLAYER);
        cachePreloadParams.setPlayType(playInfo.getPlayType());
        cachePreloadParams.setPlayParams(nextParams);
        cachePreloadParams.setPlayFrom("lianBo");
        CacheManager.getInstance().preload(taskId, cachePreloadParams, null);
    }

    /**
     * Returns true when (duration − progress) / 1000 is below preloadSeconds. Example: a duration
     * of 1,500,000 ms and progress of 1,450,000 ms leave 50 s, and 50 < 60 gives true. Integer
     * division truncates, so 60,999 ms left becomes 60 and gives false. A duration that resolves
     * to 0 with progress 0 yields 0 and counts as near the end.
     */
    private boolean isNearEnd(PlayInfo playInfo) {
        int duration;
        int progress;
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6917")) {
            return (Boolean) change.ipc$dispatch("6917", new Object[]{this, playInfo});
        }
        PlayItem playItem = playInfo.getPlayItem();
        // The effective duration only comes from a VodItem that has video play info; every other
        // case starts from 0.
        if (playItem instanceof VodItem) {
            VodItem vodItem = (VodItem) playItem;
            VideoPlayInfo videoPlayInfo = vodItem.getPlayInfo();
            if (videoPlayInfo != null) {
                duration = videoPlayInfo.getEffectiveDuration();
            } else {
                duration = 0;
            }
        } else {
            duration = 0;
        }
        // Falls back to the full duration unless the item's own duration applies
        if (TraceUtils.isEnabled(this.mPlayerContext.getContext()) && duration > 0) {
            progress = playInfo.getProgress();
        } else {
            duration = playInfo.getDuration();
            progress = playInfo.getProgress();
        }
        if ((duration - progress) / 1000 < this.preloadSeconds) {
            return true;
        }
        return false;
    }

    /**
     * Sends a get_next_info request on the player event bus and casts the body to a map only for
     * response code 200. The event is released on every path, including after a Throwable that is
     * rethrown.
     */
    private Map<String, String> fetchNextInfo() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "6848")) {
            return (Map) change.ipc$dispatch("6848", new Object[]{this});
        }
        Map<String, String> map = null;
        Event event = new Event("kubus://player/request/get_next_info");
        try {
            Response response = this.mPlayerContext.getEventBus().request(event);
            if (response.code == 200) {
                map = (Map) response.body;
            }
        } catch (Exception e) {
            // An exception, including a null response, is logged and the method returns null.
            e.printStackTrace();
        } catch (Throwable throwable) {
            // For errors that are not Exceptions, the event is still released before the error is
            // rethrown.
            this.mPlayerContext.getEventBus().release(event);
            throw throwable;
        }
        this.mPlayerContext.getEventBus().release(event);
        return map;
    }
}
