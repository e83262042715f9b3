/*
 * Fetches playback information for a PlayVideoInfo through a new VideoRequestManager on each call
 * and reports at most one outcome to the caller's Callback. request() records the video and
 * configures the manager with the subtitle flag, a payload, extra headers and the accumulated
 * params. It then starts the fetch with an anonymous listener. That listener lets only the first
 * of onSuccess or onFailed through via requestFinished, and every outcome and stat is dropped once
 * isCanceled is true. Every method except the constructor first offers its call to the static
 * $ipChange handler and skips its body when dispatched.
 */
package com.youku.playerservice;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.player.util.OrangeConfigProxy;
import com.youku.player.util.PlayerLog;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.playerservice.data.request.OnVideoRequestListener;
import com.youku.playerservice.data.request.VideoRequestManager;
import com.youku.playerservice.error.PlayErrorInfo;
import com.youku.playerservice.statistics.PlayTimeTrack;
import com.youku.player.util.PlayerLog2;
import com.youku.upsplayer.data.ConnectStat;

import java.util.HashMap;
import java.util.Map;

public class UpsVideoInfoRequest implements VideoInfoRequest {
    private static transient IpChange $ipChange;
    /**
     * Set to the video passed to request() and read back by getPlayVideoInfo; it is null until the
     * first request.
     */
    private PlayVideoInfo currentVideoInfo;
    private Context mContext;
    private PlayerConfig mPlayerConfig;
    /**
     * Filled by addParams and applied to the manager of every later request; nothing in this class
     * removes entries.
     */
    private Map<String, String> mParams;
    private PlayTimeTrack playTimeTrack;
    /**
     * Reset to false at the start of each request() and set by whichever of onSuccess or onFailed
     * runs first, so the later one is ignored.
     */
    private boolean requestFinished = false;
    private boolean supportSubtitle = false;
    /**
     * Set by cancel() and never cleared in this class, so once it is set every later result and
     * stat from this instance is silenced.
     */
    private boolean canceled;

    public UpsVideoInfoRequest(Context context, PlayerConfig playerConfig, PlayTimeTrack playTimeTrack) {
        mParams = new HashMap<String, String>();
        mContext = context;
        this.playTimeTrack = playTimeTrack;
        mPlayerConfig = playerConfig;
    }

    public void addParams(Map<String, String> params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8738")) {
            ipChange.ipc$dispatch("8738", new Object[]{this, params});
        } else {
            // putAll overwrites earlier values for the same key, and a null map throws
            // NullPointerException.
            mParams.putAll(params);
        }
    }

    @Override
    public void setSupportSubtitle(boolean supportSubtitle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8915")) {
            ipChange.ipc$dispatch("8915", new Object[]{this, supportSubtitle});
        } else {
            this.supportSubtitle = supportSubtitle;
        }
    }

    /**
     * Protected so a subclass can supply its own cancellation rule; notifySuccess, notifyFailure
     * and onStat all consult it.
     */
    protected boolean isCanceled() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "8895")
                ? ((Boolean) ipChange.ipc$dispatch("8895", new Object[]{this})).booleanValue()
                : canceled;
    }

    @Override
    public void request(final PlayVideoInfo playVideoInfo,
                        final Callback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8910")) {
            ipChange.ipc$dispatch("8910", new Object[]{this, playVideoInfo, callback});
            return;
        }

        // Stored before the fetch starts, so getPlayVideoInfo returns this video while the request
        // is still pending.
        currentVideoInfo = playVideoInfo;

        // A new manager is made per call and held only in this local, so cancel() has no way to
        // reach it.
        VideoRequestManager mVideoRequestManager = new VideoRequestManager(mContext,
                mPlayerConfig,
                playTimeTrack);

        mVideoRequestManager.setSupportSubtitle(supportSubtitle);
        mVideoRequestManager.setExtraPayload(playVideoInfo.getString("play_ability"));

        SdkVideoInfo videoInfo = new SdkVideoInfo(playVideoInfo);
        videoInfo.setPreloading(false);
        requestFinished = false;

        // params defaults to the caller's own extraParams map, so the preload branch below writes
        // needbf into that map. A trial swaps in a fresh two-entry map and leaves out extraParams.
        // For example, a trial that is also preloaded sends needad=0 and needbf=0.
        Map<String, String> params = playVideoInfo.extraParams;
        if (playVideoInfo.isTrial()) {
            params = new HashMap<String, String>(2);
            params.put("needad", "0");
            params.put("needbf", "2");
        }
        // For a non-trial video params is extraParams, so that map must be non-null here or put
        // throws.
        if (playVideoInfo.isPreloaded()) {
            params.put("needbf", "0");
        }
        mVideoRequestManager.setExtraHeaders(params);
        mVideoRequestManager.addParams(mParams);

        PlayerLog2.playLog("UpsVideoInfoRequest getVideoUrl");
        mVideoRequestManager.requestVideoUrl(videoInfo, "normal_load", new OnVideoRequestListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onSuccess(SdkVideoInfo sdkVideoInfo) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "8711")) {
                    ipChange.ipc$dispatch("8711", new Object[]{this, sdkVideoInfo});
                } else {
                    PlayerLog2.playLog("upsvideoinfoRequest success");
                    if (!requestFinished) {
                        requestFinished = true;
                        notifySuccess(sdkVideoInfo, playVideoInfo, callback);
                    }
                }
            }

            @Override
            public void onFailed(PlayErrorInfo error) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "8708")) {
                    ipChange.ipc$dispatch("8708", new Object[]{this, error});
                } else {
                    if (!requestFinished) {
                        PlayerLog.e("UpsVideoInfoRequest", "onFailed error.code=" + error.getErrorCode());
                        requestFinished = true;
                        // The config value defaults to "1", and "1".equals tolerates a null
                        // result; with that default, error code -6004 triggers the log upload
                        // before the failure is reported.
                        String tlog_upload_6004 = OrangeConfigProxy.getInstance().getConfig("youku_player_config", "tlog_upload_6004", "1");
                        if ("1".equals(tlog_upload_6004) && -6004 == error.getErrorCode()) {
                            PlayerLog.e("UpsVideoInfoRequest", "26004 uploadTlog");
                            PlayerLog2.uploadTlog("26004");
                        }
                        notifyFailure(error, playVideoInfo, callback);
                    }
                }
            }

            @Override
            public void onStat(ConnectStat stat) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "8710")) {
                    ipChange.ipc$dispatch("8710", new Object[]{this, stat});
                } else {
                    // Stats are not gated by requestFinished, so they keep flowing after an
                    // outcome until the instance is canceled.
                    if (!isCanceled()) {
                        callback.onStat(stat);
                    }
                }
            }
        });

    }

    @Override
    public PlayVideoInfo getPlayVideoInfo() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "8741") ? (PlayVideoInfo) ipChange.ipc$dispatch("8741", new Object[]{this})
                : currentVideoInfo;
    }

    /**
     * This only flags the instance; results already delivered stay delivered and the fetch keeps
     * running.
     */
    @Override
    public void cancel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8739")) {
            ipChange.ipc$dispatch("8739", new Object[]{this});
        } else {
            PlayerLog2.playLog("upsvideoinfoRequest cancel" + this);
            canceled = true;
        }
    }

    public void notifySuccess(SdkVideoInfo sdkVideoInfo, PlayVideoInfo playVideoInfo, Callback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8907")) {
            ipChange.ipc$dispatch("8907", new Object[]{this, sdkVideoInfo, playVideoInfo, callback});
        } else if (!isCanceled()) {
            callback.onSuccess(sdkVideoInfo);
        }
    }

    /**
     * Logs the failure even when canceled, then either drops the error or passes it to the
     * callback.
     */
    protected void notifyFailure(PlayErrorInfo error, PlayVideoInfo playVideoInfo, Callback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8900")) {
            ipChange.ipc$dispatch("8900", new Object[]{this, error, playVideoInfo, callback});
        } else {
            PlayerLog.e("UpsVideoInfoRequest", "OnlineVideoRequest 播放信息获取失败");
            if (isCanceled()) {
                PlayerLog.d("UpsVideoInfoRequest", "playRequest isCanceled, return ");
            } else {
                callback.onFailure(error);
            }
        }
    }
}
