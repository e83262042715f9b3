/*
 * Wraps one video description for the player, built from either full SDK (UPS) info or basic
 * source info, and answers each query by asking the SDK object first and falling back to the basic
 * one. Each constructor fills only one of the two fields, so getters choose their branch purely by
 * null checks. When neither source holds a value, getters return a neutral default such as 0, "",
 * false, -1 or null. A separately set PlayVideoInfo is kept, but getPlayVideoInfo returns it only
 * when both sources are null.
 */
package com.youku.playerservice.player;

import android.text.TextUtils;

import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.data.PlaybackStream;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.playerservice.data.VideoSourceInfo;
import com.youku.upsplayer.module.AfterVideoInfo;
import com.youku.upsplayer.module.Point;
import com.youku.upsplayer.module.Sei;
import com.youku.upsplayer.module.Trial;

/**
 * 播放器所需的视频信息，封装 SdkVideoInfo 或基础视频信息
 *
 */
public class PlayerVideoInfo {
    private VideoSourceInfo basicVideoInfo;

    /**
     * Set through setPlayVideoInfo and read only as the last fallback, because either source's own
     * PlayVideoInfo takes precedence.
     */
    private PlayVideoInfo playVideoInfo;

    private SdkVideoInfo sdkVideoInfo;

    /**
     * Basic-info mode: sdkVideoInfo stays null, so every getter takes its basicVideoInfo branch or
     * its default.
     */
    public PlayerVideoInfo(VideoSourceInfo info) {
        basicVideoInfo = info;
    }

    public PlayerVideoInfo(SdkVideoInfo info) {
        sdkVideoInfo = info;
    }

    public SdkVideoInfo getSdkVideoInfo() {
        return sdkVideoInfo;
    }

    public VideoSourceInfo getBasicVideoInfo() {
        return basicVideoInfo;
    }

    public boolean isVip() {
        boolean is = false;

        if (sdkVideoInfo != null) {
            is = sdkVideoInfo.isVip();
        } else if (basicVideoInfo != null) {
        }

        return is;
    }

    /** The video comes with full SDK (UPS) info, not only basic source info. */
    public boolean hasPlayableSource() {
        return sdkVideoInfo != null;
    }

    /**
     * There is no null guard here, so this needs an instance built from SdkVideoInfo. It is true
     * when format 3 is present together with at least one of formats 1, 2 or 5; for example,
     * formats {3,5} pass and {1,2} fail.
     */
    public boolean isSupportedPlayback() {
        return sdkVideoInfo.hasBitStreamFormat(3) &&
                (sdkVideoInfo.hasBitStreamFormat(1) ||
                 sdkVideoInfo.hasBitStreamFormat(2) ||
                 sdkVideoInfo.hasBitStreamFormat(5));
    }

    public boolean isAudio() {
        if (sdkVideoInfo != null) {
            // Format 9 counts as audio even when the info is not flagged audio-only.
            return sdkVideoInfo.isAudioOnly() || sdkVideoInfo.getCurrentFormat() == 9;
        }

        return false;
    }

    public int getAutoClarityStartLevel() {
        int autoClarityStartLevel = 0;

        // Walks from the SDK info to its video info and then to the controller, leaving 0 if any
        // link is null.
        if (sdkVideoInfo != null) {
            if (sdkVideoInfo.getVideoInfo() != null) {
                if (sdkVideoInfo.getVideoInfo().getController() != null) {
                    autoClarityStartLevel = sdkVideoInfo.getVideoInfo().getController().autoClarityStartLevel;
                }
            }
        }

        return autoClarityStartLevel;
    }

    public int getProgress() {
        int progress = 0;

        if (sdkVideoInfo != null) {
            progress = sdkVideoInfo.getProgress();
        } else if (basicVideoInfo != null) {
            progress = basicVideoInfo.progress;
        }

        return progress;
    }

    /**
     * Writes into whichever source is present; with neither, the value is dropped and getProgress
     * keeps returning 0.
     */
    public void setProgress(int progress) {
        if (sdkVideoInfo != null) {
            sdkVideoInfo.setProgress(progress);
        } else if (basicVideoInfo != null) {
            basicVideoInfo.progress = progress;
        }
    }

    public boolean isCached() {
        boolean cached = false;

        if (sdkVideoInfo != null) {
            cached = sdkVideoInfo.isCached();
        } else if (basicVideoInfo != null) {
            cached = basicVideoInfo.isCached;
        }

        return cached;
    }

    public void setPlayVideoInfo(PlayVideoInfo playVideoInfo) {
        this.playVideoInfo = playVideoInfo;
    }

    public PlayVideoInfo getPlayVideoInfo() {
        // Starts from the stored value, which is overridden by the SDK or basic source whenever
        // one exists, even if that source's PlayVideoInfo is null.
        PlayVideoInfo playVideoInfo = this.playVideoInfo;

        if (sdkVideoInfo != null) {
            playVideoInfo = sdkVideoInfo.getPlayVideoInfo();
        } else if (basicVideoInfo != null) {
            playVideoInfo = basicVideoInfo.getPlayVideoInfo();
        }

        return playVideoInfo;
    }

    public String getTitle() {
        String title = "";

        if (sdkVideoInfo != null) {
            title = sdkVideoInfo.getTitle();
        } else if (basicVideoInfo != null) {
            title = basicVideoInfo.title;
        }

        return title;
    }

    public String getVid() {
        String vid = "";

        if (sdkVideoInfo != null) {
            vid = sdkVideoInfo.getVid();
        } else if (basicVideoInfo != null) {
            vid = basicVideoInfo.vid;
        }

        return vid;
    }

    public String getShowId() {
        String showId = "";

        if (sdkVideoInfo != null) {
            showId = sdkVideoInfo.getShowId();
        } else if (basicVideoInfo != null) {
            showId = basicVideoInfo.showId;
        }

        return showId;
    }

    /**
     * In SDK mode the quality is the current format number, the same value isAudio compares with
     * 9.
     */
    public int getQuality() {
        int quality = 0;

        if (sdkVideoInfo != null) {
            quality = sdkVideoInfo.getCurrentFormat();
        } else if (basicVideoInfo != null) {
            quality = basicVideoInfo.quality;
        }

        return quality;
    }

    public int getDuration() {
        if (sdkVideoInfo != null) {
            return sdkVideoInfo.getDuration();
        } else if (basicVideoInfo != null) {
            return basicVideoInfo.duration;
        } else {
            return 0;
        }
    }

    /**
     * Picks the stream to play. Uncached SDK video uses the current bit stream. Cached video
     * returns the cached stream info when its downloadType is "1"; otherwise it returns the
     * current bit stream only if the video is both downloading and quality-adjusted, and else the
     * cached stream info. Basic info builds a play request instead.
     */
    public PlaybackStream getPlaySource() {
        if (sdkVideoInfo != null) {
            if (sdkVideoInfo.isCached()) {
                PlaybackStream streamInfo = sdkVideoInfo.getStreamInfo();
                // Calling equals on the literal keeps a null downloadType from throwing; null
                // simply fails the match.
                if ("1".equals(streamInfo.getString("downloadType"))) {
                    return streamInfo;
                }
                if (sdkVideoInfo.isDownloading() && sdkVideoInfo.isQualityAdjusted()) {
                    return sdkVideoInfo.getCurrentBitStream();
                } else {
                    return sdkVideoInfo.getStreamInfo();
                }
            } else {
                return sdkVideoInfo.getCurrentBitStream();
            }
        } else if (basicVideoInfo != null) {
            return basicVideoInfo.createPlayRequest();
        } else {
            return null;
        }
    }

    /**
     * With no candidate stream, this is true if the cached stream or the current bit stream is
     * H.265. With a candidate, it is true if the candidate is H.265, or if cache is enabled and
     * the candidate matches an H.265 cached stream. Basic info defers to isDirectPlayable, and
     * everything else is false.
     */
    public boolean isPlayableWith(PlaybackStream info) {
        if(sdkVideoInfo != null) {
            if(info == null) {
                boolean isCachedH265 = sdkVideoInfo.isCached() && sdkVideoInfo.getStreamInfo().isH265();
                boolean isCurrentBitStreamH265 = sdkVideoInfo.getCurrentBitStream() != null && sdkVideoInfo.getCurrentBitStream().isH265();
                if(isCachedH265 || isCurrentBitStreamH265) {
                    return true;
                }
            }else {
                boolean isCacheH265 = sdkVideoInfo.isCacheEnabled() && sdkVideoInfo.getStreamInfo().isSameStream(info) && sdkVideoInfo.getStreamInfo().isH265();
                boolean isSelectedH265 = info.isH265();
                if(isCacheH265 || isSelectedH265) {
                    return true;
                }
            }
        }else if (basicVideoInfo != null) {
            return basicVideoInfo.isDirectPlayable();
        }
        return false;
    }

    public boolean isTrialing() {
        boolean isTrialing = false;

        if (sdkVideoInfo != null) {
            isTrialing = sdkVideoInfo.isDownloading();
        } else if (basicVideoInfo != null) {
        }

        return isTrialing;
    }

    public boolean isDolby() {
        boolean isDolby = false;

        if (sdkVideoInfo != null) {
            isDolby = sdkVideoInfo.isWidevineDrm();
        } else if (basicVideoInfo != null) {
            isDolby = basicVideoInfo.isLocal;
        }
        return isDolby;
    }

    /** Whether the stream is under Widevine DRM; basic info has none. */
    public boolean isWideVine() {
        return sdkVideoInfo != null && sdkVideoInfo.isWidevineDrm();
    }

    /** Whether the video is a vertical one, made for a phone screen. */
    public boolean isVerticalVideo() {
        return sdkVideoInfo != null && sdkVideoInfo.isPhoneStream();
    }

    public boolean isPanorama() {
        boolean isPanorama = false;

        if (sdkVideoInfo != null) {
            isPanorama = sdkVideoInfo.isPanorama();
        }

        return isPanorama;
    }

    public boolean isDubbed() {
        boolean isDubbed = false;

        if (sdkVideoInfo != null) {
            isDubbed = sdkVideoInfo.isPhoneStream();
        }

        return isDubbed;
    }

    public boolean isAlternateStream() {
        boolean isAlternateStream = false;

        if (sdkVideoInfo != null) {
            isAlternateStream = sdkVideoInfo.isAlternateStream();
        }

        return isAlternateStream;
    }


    /**
     * True only when the video's type array contains "space_navigation"; a null at any level of
     * the chain, or a null array, gives false.
     */
    public boolean hasSpaceNavigation() {
        boolean hasSpaceNavigation = false;

        if (sdkVideoInfo != null) {
            if (sdkVideoInfo.getVideoInfo() != null) {
                if (sdkVideoInfo.getVideoInfo().getVideo() != null) {
                    String[] type = sdkVideoInfo.getVideoInfo().getVideo().type;
                    if (type != null) {
                        for (String t : type) {
                            if ("space_navigation".equals(t)) {
                                hasSpaceNavigation = true;
                            }
                        }
                    }
                }
            }
        }

        return hasSpaceNavigation;
    }

    /**
     * Returns -1 when there is no trial or its time is not plain digits. Otherwise the trial
     * seconds become milliseconds and the highlight start is added unchanged: time "30" with start
     * "5000" gives 30000 + 5000 = 35000.
     */
    public int getTrialTimeMs() {
        int time = -1;
        if (sdkVideoInfo != null) {
            Trial trial = sdkVideoInfo.getTrial();
            if (trial != null) {
                String trialTime = trial.time;
                // isDigitsOnly rejects signs, spaces and decimals, so only unsigned whole numbers
                // reach parseInt.
                if (!TextUtils.isEmpty(trialTime) && TextUtils.isDigitsOnly(trialTime)) {
                    time = Integer.parseInt(trialTime) * 1000;
                    int point = getPointStart();
                    if (point != -1) {
                        time += point;
                    }
                }
            }
        }
        return time;
    }

    /**
     * -1 means there is no usable highlight start, and getTrialTimeMs relies on that sentinel to
     * skip the addition.
     */
    public int getPointStart() {
        int point = -1;
        if (sdkVideoInfo != null) {
            Point p = sdkVideoInfo.getHighlightPoint();
            if (p != null) {
                String start = p.start;
                if (!TextUtils.isEmpty(start) && TextUtils.isDigitsOnly(start)) {
                    point = Integer.parseInt(start);
                }
            }
        }
        return point;
    }


    /**
     * Only the exact string "1" counts; null or any other value gives false.
     */
    public boolean isSmartTile() {
        String smartTile = getSmartTile();
        if ("1".equals(smartTile)) {
            return true;
        }
        return false;
    }

    public String getSmartTile() {
        String smartTile = null;
        if (sdkVideoInfo != null) {
            smartTile = sdkVideoInfo.getSmartTile();
        } else if (basicVideoInfo != null) {
            // In basic mode the flag comes from the extras map under "smartTile"; a non-String
            // value there would make the cast throw ClassCastException.
            smartTile = (String) basicVideoInfo.extras.get("smartTile");
        }
        return smartTile;
    }

    /**
     * SDK mode looks the SEI up by name, while basic mode ignores the name and returns its single
     * sei field.
     */
    public Sei getSei(String name) {
        Sei result = null;
        if (sdkVideoInfo != null) {
            if (sdkVideoInfo.getVideoInfo() != null) {
                result = sdkVideoInfo.getVideoInfo().getSei(name);
            }
        } else if (basicVideoInfo != null) {
            result = basicVideoInfo.sei;
        }
        return result;
    }

    public boolean hasSei(String name) {
        // True exactly when getSei returns non-null, so in basic mode it also ignores the name.
        boolean result = (getSei(name) == null) ? false : true;
        return result;
    }

    public AfterVideoInfo getAfterVideoInfo() {
        AfterVideoInfo afterVideoInfo = null;

        if (sdkVideoInfo != null) {
            afterVideoInfo = sdkVideoInfo.getAfterVideoInfo();
        }

        return afterVideoInfo;
    }

    /**
     * Only SDK info holds after-video data, so this clears it there; in basic mode it does
     * nothing.
     */
    public void reset() {
        if (sdkVideoInfo != null) {
            sdkVideoInfo.clearAfterVideo();
        }
    }

    /**
     * Read from the SDK info's extra URL; basic mode yields null.
     */
    public String getCdnHost() {
        String CdnHost = null;

        if (sdkVideoInfo != null) {
            CdnHost = sdkVideoInfo.getExtraUrl();
        }
        return CdnHost;
    }


    /**
     * SDK mode uses the current bit stream's audio language and stays "" when there is no current
     * bit stream.
     */
    public String getLanguage() {
        String lang = "";

        if (sdkVideoInfo != null) {
            if (null != sdkVideoInfo.getCurrentBitStream()) {
                lang = sdkVideoInfo.getCurrentBitStream().getAudioLang();
            }
        } else if (basicVideoInfo != null) {
            lang = basicVideoInfo.lang;
        }

        return lang;
    }

    /**
     * Returns the controller's dof_degrade_mode as a string, or "0" when any link in the chain is
     * missing.
     */
    public String getDegradeMode() {
        String degradeMode = "0";

        if (sdkVideoInfo != null) {
            if (sdkVideoInfo.getVideoInfo() != null) {
                if (sdkVideoInfo.getVideoInfo().getController() != null) {
                    degradeMode = String.valueOf(sdkVideoInfo.getVideoInfo().getController().dof_degrade_mode);
                }
            }
        }

        return degradeMode;
    }
}
