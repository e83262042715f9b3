/*
 * Keeps one static cached PlayAheadInfo and passes play-ahead requests to the IPlay service. A
 * caller stores an entry with setCachedInfo. A later takeCachedInfo returns it only when both its
 * videoId and autoPlay match the request, and empties the cache either way, so an entry can be
 * taken at most once.
 */
package com.yc.module.player.playahead;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.module.player.util.ChildPlayerUtil;
import com.yc.sdk.business.play.IPlay;
import com.youku.playerservice.PlayVideoInfo;

/**
 * 播放前加速策略
 */
public class PlayAheadManager {
    private static transient IpChange $ipChange;
    /**
     * A single slot shared by all callers; each setCachedInfo overwrites it.
     */
    private static PlayAheadInfo cachedInfo = null;

    public static class PlayAheadInfo {
        public PlayVideoInfo playVideoInfo;
        public boolean autoPlay;
        public String videoId;
    }

    /**
     * 获取并清空当前缓存的PlayAheadInfo
     */
    public static PlayAheadInfo takeCachedInfo(String videoId, boolean autoPlay) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2194")) {
            return (PlayAheadInfo) change.ipc$dispatch("2194", new Object[]{videoId, autoPlay});
        }
        // Example: with videoId "a" and autoPlay true cached, takeCachedInfo("a", false) returns
        // null and still discards the entry.
        PlayAheadInfo curPlayAheadInfo = cachedInfo;
        if (cachedInfo != null) {
            if (cachedInfo.autoPlay != autoPlay
                || !cachedInfo.videoId.equals(videoId)) {
                // autoPlay或videoId不匹配，不返回缓存的info
                curPlayAheadInfo = null;
            } else {
                ChildPlayerUtil.logChildPlayer("PlayAHeadManager", "getAndClear");
            }
        }
        // 同时清空cachedInfo
        setCachedInfo(null);
        return curPlayAheadInfo;
    }

    public static void setCachedInfo(PlayAheadInfo info) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2201")) {
            change.ipc$dispatch("2201", new Object[]{info});
            return;
        }
        ChildPlayerUtil.logChildPlayer("PlayAHeadManager", "setPlayVideoInfoCache");
        cachedInfo = info;
    }

    public static void preparePlayAhead(String videoId, boolean autoPlay, PlayVideoInfo playVideoInfo) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2198")) {
            change.ipc$dispatch("2198", new Object[]{videoId, autoPlay, playVideoInfo});
            return;
        }
        IPlay player = ServiceManager.getService(IPlay.class);
        // Nothing happens when the service is not registered or no PlayVideoInfo is given.
        if (player != null && playVideoInfo != null) {
            player.playAhead(playVideoInfo);
        }
    }
}
