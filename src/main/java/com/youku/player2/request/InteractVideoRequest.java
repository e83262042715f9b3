/*
 * Resolves the playable stream for an interactive video and reports it once through a
 * VideoInfoRequest.Callback. request first looks for an interact entry cached in UpsCache and
 * otherwise asks VideoRequestManager online. Results and errors pass through notifySuccess and
 * notifyFailure, which drop them once cancel has set mCanceled, and upsResponded lets only the
 * first online answer through.
 */
package com.youku.player2.request;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.player.util.PlayerLog;
import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.PlayerConfig;
import com.youku.playerservice.VideoInfoRequest;
import com.youku.playerservice.cache.CacheEntry;
import com.youku.playerservice.cache.UpsCache;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.playerservice.data.request.OnVideoRequestListener;
import com.youku.playerservice.data.request.VideoRequestManager;
import com.youku.playerservice.error.PlayErrorInfo;
import com.youku.playerservice.statistics.PlayTimeTrack;
import com.youku.uplayer.LogTag;
import com.youku.upsplayer.data.ConnectStat;

import java.util.HashMap;
import java.util.Map;

public class InteractVideoRequest implements VideoInfoRequest {
    /**
     * When AndroidInstantRuntime.support reports a registered replacement for a method's key, that
     * method forwards its arguments here and skips its own body.
     */
    private static transient IpChange $ipChange;
    /**
     * Last PlayVideoInfo passed to request and returned by getPlayVideoInfo; null before the first
     * call.
     */
    private PlayVideoInfo currentVideoInfo;
    /**
     * Set by cancel and never cleared, so all later callbacks from this object are dropped.
     */
    private boolean mCanceled;
    private Context mContext;
    private PlayerConfig mPlayerConfig;
    private PlayTimeTrack playTimeTrack;
    /**
     * Lets only the first of onSuccess or onFailure from the online request reach the callback;
     * reset before each online request.
     */
    private boolean upsResponded = false;

    public InteractVideoRequest(Context context, PlayerConfig playerConfig, PlayTimeTrack playTimeTrack) {
        this.mContext = context;
        this.playTimeTrack = playTimeTrack;
        this.mPlayerConfig = playerConfig;
    }

    @Override // com.youku.playerservice.VideoInfoRequest
    public void request(PlayVideoInfo playVideoInfo, final VideoInfoRequest.Callback callback) {
        if (AndroidInstantRuntime.support($ipChange, "31168")) {
            $ipChange.ipc$dispatch("31168", new Object[]{this, playVideoInfo, callback});
            return;
        }
        this.currentVideoInfo = playVideoInfo;
        // Cache path: unlike the feed request, the entry's SdkVideoInfo is handed on directly
        // rather than wrapped in a new one, after its progress is set to the requested play point.
        // An entry without video info falls through to the online request.
        CacheEntry interactEntity = UpsCache.getInstance().getInteractEntity(playVideoInfo.getVid());
        if (interactEntity != null) {
            SdkVideoInfo videoInfo = interactEntity.getVideoInfo();
            if (videoInfo != null) {
                PlayerLog.d("InteractVideoRequest", "playvideoinfo map ups from cache");
                playVideoInfo.putString("preloadInfo", "UseUPSFromCache");
                videoInfo.setProgress(playVideoInfo.getPoint());
                notifySuccess(videoInfo, playVideoInfo, callback);
                return;
            }
        }
        PlayerLog.d("InteractVideoRequest", "playvideoinfo ups online: vid=" + playVideoInfo.getVid());
        this.upsResponded = false;
        // Online path: the request is built from a fresh SdkVideoInfo for this PlayVideoInfo, and
        // its headers depend on the material flag below.
        SdkVideoInfo sdkVideoInfo = new SdkVideoInfo(playVideoInfo);
        VideoRequestManager videoRequestManager = new VideoRequestManager(this.mContext, this.mPlayerConfig, this.playTimeTrack);
        Map<String, String> map = playVideoInfo.headers;
        // Interactive video material replaces the caller's headers entirely with needad=0 and
        // needbf=2; anything else sends PlayVideoInfo.headers unchanged and logs the fact. The
        // flag defaults to false when absent.
        if (playVideoInfo.getBoolean("isInteractiveVideoMaterial", false)) {
            map = new HashMap<>(2);
            map.put("needad", "0");
            map.put("needbf", "2");
        } else {
            PlayerLog.d("InteractVideoRequest", "not INTERACTIVE_VIDEO");
        }
        videoRequestManager.setExtraHeaders(map);
        // The manager is held only inside this call, so cancel cannot stop it; its answers are
        // filtered by upsResponded and isCanceled instead.
        videoRequestManager.requestVideoUrl(sdkVideoInfo, "normal_load", new OnVideoRequestListener() {
            private static transient IpChange $ipChange;

            @Override // com.youku.playerservice.data.request.OnVideoRequestListener
            public void onSuccess(SdkVideoInfo sdkVideoInfo) {
                if (AndroidInstantRuntime.support($ipChange, "31157")) {
                    $ipChange.ipc$dispatch("31157", new Object[]{this, sdkVideoInfo});
                    return;
                }
                // A second answer for the same request is ignored once the flag is set.
                if (!InteractVideoRequest.this.upsResponded) {
                    InteractVideoRequest.this.upsResponded = true;
                    InteractVideoRequest.this.notifySuccess(sdkVideoInfo, playVideoInfo, callback);
                }
            }

            @Override // com.youku.playerservice.data.request.OnVideoRequestListener
            public void onFailed(PlayErrorInfo playErrorInfo) {
                if (AndroidInstantRuntime.support($ipChange, "31155")) {
                    $ipChange.ipc$dispatch("31155", new Object[]{this, playErrorInfo});
                    return;
                }
                if (!InteractVideoRequest.this.upsResponded) {
                    PlayerLog.e("InteractVideoRequest", "获取ups失败 error.code=" + playErrorInfo.getErrorCode());
                    InteractVideoRequest.this.upsResponded = true;
                    InteractVideoRequest.this.notifyFailure(playErrorInfo, playVideoInfo, callback);
                }
            }

            @Override // com.youku.playerservice.data.request.OnVideoRequestListener
            public void onStat(ConnectStat connectStat) {
                if (AndroidInstantRuntime.support($ipChange, "31156")) {
                    $ipChange.ipc$dispatch("31156", new Object[]{this, connectStat});
                } else if (!InteractVideoRequest.this.isCanceled()) {
                    callback.onStat(connectStat);
                }
            }
        });
    }

    /**
     * Drops the result without any callback once cancel has been called.
     */
    private void notifySuccess(SdkVideoInfo sdkVideoInfo, PlayVideoInfo playVideoInfo, VideoInfoRequest.Callback callback) {
        if (AndroidInstantRuntime.support($ipChange, "31166")) {
            $ipChange.ipc$dispatch("31166", new Object[]{this, sdkVideoInfo, playVideoInfo, callback});
        } else if (!isCanceled()) {
            callback.onSuccess(sdkVideoInfo);
        }
    }

    /**
     * Same cancel rule as notifySuccess, except that a dropped failure is logged under the player
     * tag.
     */
    private void notifyFailure(PlayErrorInfo playErrorInfo, PlayVideoInfo playVideoInfo, VideoInfoRequest.Callback callback) {
        if (AndroidInstantRuntime.support($ipChange, "31164")) {
            $ipChange.ipc$dispatch("31164", new Object[]{this, playErrorInfo, playVideoInfo, callback});
        } else if (isCanceled()) {
            PlayerLog.d(LogTag.TAG_PLAYER, "playRequest isCanceled, return ");
        } else {
            callback.onFailure(playErrorInfo);
        }
    }

    @Override // com.youku.playerservice.VideoInfoRequest
    public PlayVideoInfo getPlayVideoInfo() {
        if (AndroidInstantRuntime.support($ipChange, "31161")) {
            return (PlayVideoInfo) $ipChange.ipc$dispatch("31161", new Object[]{this});
        }
        return this.currentVideoInfo;
    }

    @Override // com.youku.playerservice.VideoInfoRequest
    public void cancel() {
        if (AndroidInstantRuntime.support($ipChange, "31159")) {
            $ipChange.ipc$dispatch("31159", new Object[]{this});
        } else {
            this.mCanceled = true;
        }
    }

    protected boolean isCanceled() {
        return AndroidInstantRuntime.support($ipChange, "31163") ? ((Boolean) $ipChange.ipc$dispatch("31163", new Object[]{this})).booleanValue() : this.mCanceled;
    }

    @Override // com.youku.playerservice.VideoInfoRequest
    public void setSupportSubtitle(boolean supportSubtitle) {
        if (AndroidInstantRuntime.support($ipChange, "31170")) {
            $ipChange.ipc$dispatch("31170", new Object[]{this, Boolean.valueOf(supportSubtitle)});
        }
    }
}
