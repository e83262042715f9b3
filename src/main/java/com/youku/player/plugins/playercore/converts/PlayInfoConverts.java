/*
 * Copies playback data held by a PlayInfo into an OPVideoInfo and hands the per-field work to the
 * Converts helpers. applyPlayInfo copies what the play-info response offers, taking one path when
 * the response has no error and another when it does. transferData marks the info as really
 * started and, for VOD items, copies stream, quality, subtitle, language, audio and ad-cut data.
 * The remaining transfer methods rerun smaller groups of those fill steps. Every public method
 * first offers its call to the static $ipChange hook and skips its own body when the hook takes
 * it.
 */
package com.youku.player.plugins.playercore.converts;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.oneplayer.videoinfo.OPVideoInfo;
import com.youku.player.plugins.playercore.Converts;
import com.youku.playerservice.axp.axpinterface.PlayDefinition;
import com.youku.playerservice.axp.item.CachedItem;
import com.youku.playerservice.axp.item.PlayItem;
import com.youku.playerservice.axp.item.UrlPlayItem;
import com.youku.playerservice.axp.item.VodItem;
import com.youku.playerservice.playinfo.PlayInfoResponse;
import com.youku.playerservice.playinfo.LivePlayState;
import com.youku.playerservice.playinfo.PlayInfo;
import com.youku.playerservice.playinfo.VodPlayInfo;
import com.youku.playerservice.playinfo.VideoPlayInfo;
import com.youku.playerservice.axp.utils.AxpLog;
import com.youku.upsplayer.module.VideoInfo;

public class PlayInfoConverts {
    /**
     * Starts as null because it has no initializer; each method checks it through
     * AndroidInstantRuntime.support under its own key before doing any work.
     */
    private static transient IpChange $ipChange;

    public static void applyPlayInfo(@NonNull PlayInfo playInfo, @NonNull OPVideoInfo opVideoInfo) {
        IpChange ipChange = $ipChange;
        // When the hook reports support for this method's key, it receives both arguments and the
        // body below never runs.
        if (AndroidInstantRuntime.support(ipChange, "6000")) {
            ipChange.ipc$dispatch("6000", new Object[]{playInfo, opVideoInfo});
            return;
        }
        PlayInfoResponse playInfoResponse = playInfo.getPlayInfo();
        // A null response ends the method before anything is written, even the duration, so
        // opVideoInfo keeps whatever it already held.
        if (playInfoResponse == null) {
            // No data to retrieve
            return;
        }
        // The duration comes from PlayInfo itself and is set before the error check, so both the
        // success path and the error path apply it.
        opVideoInfo.setDuration(playInfo.getDuration());
        // psid and videoId are copied whenever the UPS video info exists, whether or not there is
        // an error. Each nested level is null-checked because any of them may be absent.
        if (playInfoResponse.getVideoPlayInfo() != null
                && playInfoResponse.getVideoPlayInfo().getVideoInfo() != null) {
            VideoInfo videoInfo = playInfoResponse.getVideoPlayInfo().getVideoInfo();
            if (videoInfo.getUps() != null) {
                opVideoInfo.putProperty("psid", videoInfo.getUps().psid);
            }
            if (videoInfo.getVideo() != null) {
                opVideoInfo.putProperty("videoId", videoInfo.getVideo().encodeid);
                opVideoInfo.setVideoId(videoInfo.getVideo().encodeid);
            }
        }
        // With no error, general video info is filled first and type-specific extras follow. For
        // example, a VOD response that is a VodPlayInfo and has a play item gets its quality list
        // plus the inventoryAdInfo attribute, which defaults to null when absent.
        if (playInfoResponse.getError() == null) {
            Converts.fillVideoInfo(playInfo, opVideoInfo);
            if (playInfo.getPlayType() == PlayDefinition.PlayType.VOD) {
                if (playInfo.getPlayItem() != null && playInfoResponse instanceof VodPlayInfo) {
                    Converts.fillQualityList(playInfo, playInfoResponse, opVideoInfo);
                }
                opVideoInfo.putProperty("inventoryAdInfo",
                        playInfoResponse.getAttribute("inventoryAdInfo", null));
            } else if (playInfo.getPlayType() == PlayDefinition.PlayType.LIVE) {
                // Live quality and clarity titles both read the play item, so a null item skips
                // both.
                final PlayItem playItem = playInfo.getPlayItem();
                if (playItem != null) {
                    Converts.fillLiveQuality(playItem, opVideoInfo);
                    Converts.fillClarityTitles(playItem, playInfoResponse, opVideoInfo);
                }
            }
        } else if (playInfo.getPlayType() == PlayDefinition.PlayType.VOD) {
            final VideoPlayInfo videoPlayInfo = playInfoResponse.getVideoPlayInfo();
            if (videoPlayInfo != null) {
                opVideoInfo.setUpsVideoInfo(videoPlayInfo.getVideoInfo());
                opVideoInfo.setUpsRawData(videoPlayInfo.getStreamKey());
            }
        } else if (playInfo.getPlayType() == PlayDefinition.PlayType.LIVE) {
            final LivePlayState livePlayState = playInfoResponse.getLivePlayState();
            if (livePlayState != null) {
                opVideoInfo.setLiveControl(livePlayState.getLivePlayControl());
            }
        }
    }
    
    public static void transferData(@NonNull PlayInfo playInfo, @NonNull OPVideoInfo opVideoInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6002")) {
            ipChange.ipc$dispatch("6002", new Object[]{playInfo, opVideoInfo});
            return;
        }
        
        // This is set first and without condition, so it holds even when the item type is not
        // recognized and only an error is logged.
        opVideoInfo.setRealStart(true);
        PlayItem playItem = playInfo.getPlayItem();
        opVideoInfo.setDuration(playInfo.getDuration());
        // VOD data is converted only when the item really is a VodItem; a VOD type with any other
        // item class falls through to the error log.
        if (playInfo.getPlayType() == PlayDefinition.PlayType.VOD && playItem instanceof VodItem) {
            Converts.fillStreamInfo(playItem, playInfo, opVideoInfo);
            PlayInfoResponse playInfoResponse = playInfo.getPlayInfo();
            // The quality, subtitle, language and audio fills need the response; without it only
            // stream info and ad-cut points are filled.
            if (playInfoResponse != null) {
                Converts.fillQualityList(playInfo, playInfoResponse, opVideoInfo);
                Converts.fillSubtitleList(playInfo, opVideoInfo);
                opVideoInfo.setLanguageCode(playInfo.getLangCode());
                Converts.fillAudioList(playInfo, opVideoInfo);
            }
            Converts.fillCutAdPoints(playInfo, opVideoInfo);
        } else if ((playInfo.getPlayType() == PlayDefinition.PlayType.LIVE && playItem instanceof CachedItem)
                   || (playInfo.getPlayType() == PlayDefinition.PlayType.URL && playItem instanceof UrlPlayItem)) {
            // Live and URL items are not converted here
        } else {
            // Any other type and item pairing, including a null item (instanceof is false for
            // null), is logged under the DataTransfer tag and leaves only realStart and duration
            // set.
            AxpLog.loge("DataTransfer", "未知数据类型");
        }
    }
    public static void transferItemData(PlayInfo playInfo, OPVideoInfo opVideoInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6001")) {
            ipChange.ipc$dispatch("6001", new Object[]{playInfo, opVideoInfo});
            return;
        }
        // No type or null check happens here: the play item is passed on as is, and playInfo must
        // be non-null. Audio is filled before subtitles, the reverse of the order in transferData.
        Converts.fillStreamInfo(playInfo.getPlayItem(), playInfo, opVideoInfo);
        Converts.fillAudioList(playInfo, opVideoInfo);
        Converts.fillSubtitleList(playInfo, opVideoInfo);
    }

    public static void transferStreamData(PlayInfo playInfo, OPVideoInfo opVideoInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5996")) {
            ipChange.ipc$dispatch("5996", new Object[]{playInfo, opVideoInfo});
            return;
        }
        // Runs the same three fill steps in the same order as transferItemData, with the same
        // preconditions.
        Converts.fillStreamInfo(playInfo.getPlayItem(), playInfo, opVideoInfo);
        Converts.fillAudioList(playInfo, opVideoInfo);
        Converts.fillSubtitleList(playInfo, opVideoInfo);
    }

    public static void transferExtraData(PlayInfo playInfo, OPVideoInfo opVideoInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5997")) {
            ipChange.ipc$dispatch("5997", new Object[]{playInfo, opVideoInfo});
            return;
        }
        // Same three fill steps and order as transferItemData and transferStreamData.
        Converts.fillStreamInfo(playInfo.getPlayItem(), playInfo, opVideoInfo);
        Converts.fillAudioList(playInfo, opVideoInfo);
        Converts.fillSubtitleList(playInfo, opVideoInfo);
    }

    public static void transferPlaybackData(PlayInfo playInfo, OPVideoInfo opVideoInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5998")) {
            ipChange.ipc$dispatch("5998", new Object[]{playInfo, opVideoInfo});
            return;
        }
        // Only the ad-cut points are refreshed; stream, audio and subtitle data stay as they are.
        Converts.fillCutAdPoints(playInfo, opVideoInfo);

    }
}
