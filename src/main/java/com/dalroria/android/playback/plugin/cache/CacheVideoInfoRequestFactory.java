/*
 * Creates cache-backed video-info requests for the player. Both the first request and a retry go
 * through createCacheRequest, which returns a CacheVideoInfoRequest only for play type 1 and null
 * for any other type. A retry reuses the PlayVideoInfo that the player currently holds, read
 * through the stored PlayerContext.
 */
package com.dalroria.android.playback.plugin.cache;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.oneplayer.PlayerContext;
import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.VideoInfoRequest;

public class CacheVideoInfoRequestFactory implements VideoInfoRequest.Factory {
    private static transient IpChange $ipChange;
    private PlayerContext playerContext;

    public CacheVideoInfoRequestFactory(PlayerContext playerContext) {
        this.playerContext = playerContext;
    }

    @Override // com.youku.playerservice.VideoInfoRequest.Factory
    public VideoInfoRequest createVideoInfoRequest(PlayVideoInfo playVideoInfo) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "10001") ? (VideoInfoRequest) ipChange.ipc$dispatch("10001", new Object[]{this, playVideoInfo}) : createCacheRequest(playVideoInfo);
    }

    @Override // com.youku.playerservice.VideoInfoRequest.Factory
    public VideoInfoRequest createRetryRequest() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9997")) {
            return (VideoInfoRequest) ipChange.ipc$dispatch("9997", new Object[]{this});
        }
        // A missing context, player or player info leaves nothing to retry, so null is returned.
        if (this.playerContext == null || this.playerContext.getPlayer() == null || this.playerContext.getPlayer().getPlayVideoInfo() == null) {
            return null;
        }
        return createCacheRequest(this.playerContext.getPlayer().getPlayVideoInfo());
    }

    private VideoInfoRequest createCacheRequest(PlayVideoInfo playVideoInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10004")) {
            return (VideoInfoRequest) ipChange.ipc$dispatch("10004", new Object[]{this, playVideoInfo});
        }
        // playVideoInfo must not be null here. Play types other than 1 get null from this factory.
        if (playVideoInfo.getPlayType() == 1) {
            // The activity from the context becomes the request's Context, which the request uses
            // for the cached DRM key lookup.
            return new CacheVideoInfoRequest(this.playerContext.getActivity());
        }
        return null;
    }
}
