/*
 * Answers a play-info request through the player event bus. request stores the caller's callback
 * and posts a "request_playInfo" event carrying the holder's current OPVideoInfo. Results arrive
 * on this object's own Callback methods, which forward them to the stored callback. cancel, onStat
 * and setSupportSubtitle do nothing beyond the hook check.
 */
package com.youku.playerservice;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.oneplayer.PlayerContext;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.playerservice.error.PlayErrorInfo;
import com.youku.upsplayer.data.ConnectStat;

public class VideoInfoRequestImpl implements VideoInfoRequest, VideoInfoRequest.Callback {
    private static transient IpChange $ipChange;
    private VideoInfoManager playInfoHolder;
    /**
     * Overwritten by each request, so only the latest caller is notified. Results that arrive
     * before the first request are dropped.
     */
    private VideoInfoRequest.Callback callback;
    private PlayerContext mPlayerContext;

    public VideoInfoRequestImpl(PlayerContext mPlayerContext, VideoInfoManager playInfoHolder) {
        this.playInfoHolder = playInfoHolder;
        this.mPlayerContext = mPlayerContext;
    }

    @Override
    public void request(PlayVideoInfo playVideoInfo, Callback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33016")) {
            ipChange.ipc$dispatch("33016", new Object[]{this, playVideoInfo, callback});
            return;
        }

        this.callback = callback;
        PlayerEvents.postEvent(mPlayerContext, "kubus://player/request/request_playInfo"
                , playInfoHolder.getOPVideoInfo());
    }

    @Override
    public PlayVideoInfo getPlayVideoInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33012")) {
            return (PlayVideoInfo) ipChange.ipc$dispatch("33012", new Object[]{this});
        }

        // Delegates to the shared VideoInfoManager rather than keeping its own copy.
        return playInfoHolder.getPlayVideoInfo();
    }

    @Override
    public void onSuccess(SdkVideoInfo videoInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33015")) {
            ipChange.ipc$dispatch("33015", new Object[]{this, videoInfo});
            return;
        }

        // Forwards the result only when a request has registered a callback.
        if (callback != null) {
            callback.onSuccess(videoInfo);
        }
    }

    @Override
    public void onFailure(PlayErrorInfo errorInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33013")) {
            ipChange.ipc$dispatch("33013", new Object[]{this, errorInfo});
            return;
        }

        // Failures follow the same rule as successes: they are dropped when no callback is set.
        if (callback != null) {
            callback.onFailure(errorInfo);
        }
    }

    @Override
    public void cancel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33010")) {
            ipChange.ipc$dispatch("33010", new Object[]{this});
        }
    }

    @Override
    public void onStat(ConnectStat connectStat) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33014")) {
            ipChange.ipc$dispatch("33014", new Object[]{this, connectStat});
        }
    }

    @Override
    public void setSupportSubtitle(boolean supportSubtitle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "33017")) {
            ipChange.ipc$dispatch("33017", new Object[]{this, supportSubtitle});
        }
    }
}
