/*
 * Holds the several descriptions of the video being played and keeps them in step.
 * setPlayVideoInfo, also reached through bindVideoInfo, stores the request, wraps it in a new
 * OnePlayerVideoInfo as the SdkVideoInfo, points a new PlayerVideoInfo proxy at it and fills in a
 * default ccode. buildOPVideoInfo turns request and config into an OPVideoInfo and copies ad, feed
 * and property data onto it. A pre-roll flag from the config's player mode is kept here and
 * applied to whichever OPVideoInfo is current.
 */
package com.youku.playerservice;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.oneplayer.videoinfo.OPVideoInfo;
import com.youku.player2.data.YoukuVideoInfo;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.playerservice.data.VideoSourceInfo;
import com.youku.playerservice.data.request.RequestConstants2;
import com.youku.playerservice.player.PlayerVideoInfo;

public class VideoInfoManager {

    private static transient IpChange $ipChange;

    private PlayerConfig playerConfig;
    private PlayVideoInfo playVideoInfo;
    private OPVideoInfo opVideoInfo;
    private SdkVideoInfo sdkVideoInfo;
    private YoukuVideoInfo youkuVideoInfo;
    /**
     * The constructor wraps this in infoProxy, so getInfoProxy is non-null before any request
     * arrives.
     */
    private VideoSourceInfo basicVideoInfo = new VideoSourceInfo();
    private PlayerVideoInfo infoProxy;
    private boolean playerModeEnabled;

    public VideoInfoManager(PlayerConfig playerConfig) {
        this.playerConfig = playerConfig;
        infoProxy = new PlayerVideoInfo(basicVideoInfo);
        // opVideoInfo is still null here, so only the flag is set: mode 1 or 2 turns it on, any
        // other mode leaves it false.
        setPlayerMode(playerConfig.getPlayerMode());
    }

    public void setPlayVideoInfo(PlayVideoInfo playVideoInfo) {
        if (AndroidInstantRuntime.support($ipChange, "32874")) {
            $ipChange.ipc$dispatch("32874", new Object[]{this, playVideoInfo});
            return;
        }
        this.playVideoInfo = playVideoInfo;
        // A null request clears the stored one but leaves the earlier SdkVideoInfo and proxy as
        // they were.
        if (playVideoInfo == null) {
            return;
        }
        // Each non-null request gets a new SdkVideoInfo and a new proxy, so references taken from
        // the getters earlier keep pointing at the previous video.
        sdkVideoInfo = new OnePlayerVideoInfo(playVideoInfo);
        infoProxy = new PlayerVideoInfo(sdkVideoInfo);

        // The default ccode is written into the caller's own PlayVideoInfo, after the SdkVideoInfo
        // has been built from it.
        if (TextUtils.isEmpty(playVideoInfo.getCCode())) {
            playVideoInfo.setCCode(RequestConstants2.defaultCcode);
        }
    }

    public PlayVideoInfo getPlayVideoInfo() {
        return AndroidInstantRuntime.support($ipChange, "32864")
                ? (PlayVideoInfo) $ipChange.ipc$dispatch("32864", new Object[]{this})
                : playVideoInfo;
    }

    public PlayerConfig getPlayerConfig() {
        return AndroidInstantRuntime.support($ipChange, "32865")
                ? (PlayerConfig) $ipChange.ipc$dispatch("32865", new Object[]{this})
                : playerConfig;
    }

    @Nullable
    public OPVideoInfo buildOPVideoInfo() {
        if (AndroidInstantRuntime.support($ipChange, "32872")) {
            return (OPVideoInfo) $ipChange.ipc$dispatch("32872", new Object[]{this});
        }
        // Returns null before any request is set; otherwise each call builds a fresh object that
        // replaces opVideoInfo, so getOPVideoInfo returns the latest one.
        if (playVideoInfo == null) {
            return null;
        }
        opVideoInfo = VideoInfoConverter.createOPVideoInfo(playVideoInfo, playerConfig);
        // Applied at build time because setPlayerModeEnabled can only reach an OPVideoInfo that
        // already exists.
        opVideoInfo.setPreRolled(playerModeEnabled);
        applyVideoInfo(opVideoInfo, playVideoInfo);
        return opVideoInfo;
    }

    private void applyVideoInfo(@NonNull OPVideoInfo opVideoInfo, @NonNull PlayVideoInfo playVideoInfo) {
        if (AndroidInstantRuntime.support($ipChange, "32871")) {
            $ipChange.ipc$dispatch("32871", new Object[]{this, opVideoInfo, playVideoInfo});
            return;
        }
        opVideoInfo.setDisableAd(playVideoInfo.isTrial());
        opVideoInfo.putAllProperties(playVideoInfo.getStringMap());
        // small_video_feeds is "1" only when the config extras give playerSource exactly "3.1",
        // otherwise "0".
        opVideoInfo.putProperty("small_video_feeds",
                "3.1".equals(playerConfig.getExtras().getString("playerSource")) ? "1" : "0");
        opVideoInfo.putProperty("isAdInfo", isAdVideo(playVideoInfo));
    }

    public PlayerVideoInfo getInfoProxy() {
        return AndroidInstantRuntime.support($ipChange, "32862") ? (PlayerVideoInfo) $ipChange.ipc$dispatch("32862", new Object[]{this}) : infoProxy;
    }

    public SdkVideoInfo getSdkVideoInfo() {
        return AndroidInstantRuntime.support($ipChange, "32866")
                ? (SdkVideoInfo) $ipChange.ipc$dispatch("32866", new Object[]{this})
                : sdkVideoInfo;
    }

    public VideoSourceInfo getBasicVideoInfo() {
        return AndroidInstantRuntime.support($ipChange, "32861") ? (VideoSourceInfo) $ipChange.ipc$dispatch("32861", new Object[]{this}) : basicVideoInfo;
    }

    public OPVideoInfo getOPVideoInfo() {
        return AndroidInstantRuntime.support($ipChange, "32863")
                ? (OPVideoInfo) $ipChange.ipc$dispatch("32863", new Object[]{this})
                : opVideoInfo;
    }

    public YoukuVideoInfo getYoukuVideoInfo() {
        return AndroidInstantRuntime.support($ipChange, "32867")
                ? (YoukuVideoInfo) $ipChange.ipc$dispatch("32867", new Object[]{this})
                : youkuVideoInfo;
    }

    public void setYoukuVideoInfo(SdkVideoInfo videoInfo) {
        if (AndroidInstantRuntime.support($ipChange, "32868")) {
            $ipChange.ipc$dispatch("32868", new Object[]{this, videoInfo});
            return;
        }
        // Wraps the given info in a new YoukuVideoInfo on each call without touching sdkVideoInfo,
        // so the two can describe different objects.
        youkuVideoInfo = new YoukuVideoInfo(videoInfo);
    }

    public void setPlayerModeEnabled(boolean enabled) {
        if (AndroidInstantRuntime.support($ipChange, "32873")) {
            $ipChange.ipc$dispatch("32873", new Object[]{this, Boolean.valueOf(enabled)});
            return;
        }
        playerModeEnabled = enabled;
        if (null != opVideoInfo) {
            opVideoInfo.setPreRolled(enabled);
        }
    }

    public boolean isPlayerModeEnabled() {
        return AndroidInstantRuntime.support($ipChange, "32870")
                ? ((Boolean) $ipChange.ipc$dispatch("32870", new Object[]{this})).booleanValue()
                : playerModeEnabled;
    }

    private boolean isAdVideo(PlayVideoInfo vidInfo) {
        // True when the request's isAd string is "1", or isSmallVideoAD is true as a boolean or
        // "1" as a string; a null request counts as not an ad.
        return AndroidInstantRuntime.support($ipChange, "32869") ? ((Boolean) $ipChange.ipc$dispatch("32869", new Object[]{this, vidInfo})).booleanValue() : vidInfo != null && ("1".equals(vidInfo.getString("isAd")) || vidInfo.getBoolean("isSmallVideoAD", false) || "1".equals(vidInfo.getString("isSmallVideoAD")));
    }

    private void setPlayerMode(int mode) {
        if (AndroidInstantRuntime.support($ipChange, "32875")) {
            $ipChange.ipc$dispatch("32875", new Object[]{this, Integer.valueOf(mode)});
        } else if (1 == mode) {
            setPlayerModeEnabled(true);
        } else if (2 == mode) {
            setPlayerModeEnabled(true);
        }
    }

    public void bindVideoInfo(OPVideoInfo opVideoInfo, PlayVideoInfo videoInfo) {
        if (AndroidInstantRuntime.support($ipChange, "32876")) {
            $ipChange.ipc$dispatch("32876", new Object[]{this, opVideoInfo, videoInfo});
            return;
        }
        // The bound object survives setPlayVideoInfo, which only rebuilds the Sdk info and proxy,
        // but it gets the pre-roll flag only on a later setPlayerModeEnabled call.
        this.opVideoInfo = opVideoInfo;
        setPlayVideoInfo(videoInfo);
    }

}
