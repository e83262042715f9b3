/*
 * Bundles the details of one ad play request into public fields. The long constructor delegates to
 * the short one with adMode 0 and durationSeconds 0.0, then fills adSource, playerType and
 * windowSize. The short one stores booleans as 0/1 ints, copies pay details from the video info
 * and asks MediaPlayerProxy whether the player is supported.
 */
package com.youku.player2.ad;

import android.text.TextUtils;

import com.youku.player2.data.YoukuVideoInfo;
import com.youku.uplayer.MediaPlayerProxy;

/**
 * 用于记录一个广告播放的相关信息
 */
public class AdPlayInfo {

    public String vid;
    /**
     * Neither constructor assigns this, so it stays "" unless a caller writes it.
     */
    public String adTag = "";
    public int position;
    public boolean preload;
    public boolean fullScreen;
    public String playlistId = "";
    public int autoPlay = 0;
    public int skippable = 0;
    public int windowSize = 0;
    public String adSource;
    public int uplayerUnsupported;
    public String extraInfo;
    public int paid;
    public int adMode;
    public double durationSeconds;
    public String adVideoType;
    public String playerType;

    public AdPlayInfo(String vid, int position, boolean preAD, boolean isFullScreen, String adSource, String playlistId,
                      String extraData, YoukuVideoInfo youkuVideoInfo, boolean autoPlay, boolean skippable, String playerType, int windowSizeType) {
        this(vid, position, preAD, isFullScreen, playlistId, extraData, youkuVideoInfo, 0, 0.0, autoPlay, skippable);
        this.adSource = adSource;
        this.playerType = playerType;
        this.windowSize = windowSizeType;
    }

    public AdPlayInfo(String vid, int position, boolean preAD, boolean isFullScreen, String playlistId, String extraData,
            YoukuVideoInfo youkuVideoInfo, int adMode, double durationSeconds, boolean autoPlay, boolean skippable) {
        this.vid = vid;
        this.position = position;
        this.preload = preAD;
        this.fullScreen = isFullScreen;
        // Inverted sense: 1 when MediaPlayerProxy reports no support, 0 when it does.
        this.uplayerUnsupported = MediaPlayerProxy.isUplayerSupported() ? 0 : 1;
        this.extraInfo = extraData;
        this.adMode = adMode;
        this.durationSeconds = durationSeconds;
        // With no video info or no pay info, paid stays 0 and adVideoType stays null; adVideoType
        // also needs typeInfo.
        if (youkuVideoInfo != null && youkuVideoInfo.getVideoInfo().getPayInfo() != null) {
            this.paid = youkuVideoInfo.getVideoInfo().getPayInfo().paid;
            if (youkuVideoInfo.getVideoInfo().getPayInfo().typeInfo != null) {
                this.adVideoType = youkuVideoInfo.getVideoInfo().getPayInfo().typeInfo.type;
            }
        }

        // A null or empty argument keeps the "" default, so this constructor never leaves
        // playlistId null.
        if (!TextUtils.isEmpty(playlistId)) {
            this.playlistId = playlistId;
        }

        // For example, autoPlay true is stored as 1 and skippable false as 0.
        this.autoPlay = autoPlay ? 1 : 0;
        this.skippable = skippable ? 1 : 0;
    }

}
