/*
 * Maps player-service types onto the oneplayer types used by OPVideoInfo. Stream info becomes a
 * BaseVideoInfo, track info a QualityTrack and ad cue points typed segments, and quality values
 * convert in both directions. Both quality directions read the single qualityMap table, so one
 * entry serves toOPQuality and toQuality alike; convertVideoInfo and convertTrack go through
 * toOPQuality for their quality. Each public method first offers the call to the static $ipChange
 * hook and returns the hook's result instead when the hook takes it.
 */
package com.youku.player.plugins.playercore.converts;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.oneplayer.videoinfo.BaseVideoInfo;
import com.youku.oneplayer.videoinfo.OPCodec;
import com.youku.oneplayer.videoinfo.OPQuality;
import com.youku.oneplayer.videoinfo.OPVideoInfo;
import com.youku.oneplayer.videoinfo.TypedSegment;
import com.youku.oneplayer.videoinfo.QualityTrack;
import com.youku.playerservice.axp.axpinterface.PlayDefinition;
import com.youku.playerservice.axp.item.Quality;
import com.youku.playerservice.axp.item.StreamInfo;
import com.youku.playerservice.axp.item.TrackInfo;
import com.youku.playerservice.playinfo.AdCuePoint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayerTypeConverts {
    private static transient IpChange $ipChange;
    /**
     * Pairs each PlayDefinition format with the same-named OPVideoInfo format, eleven entries from
     * UNKNOWN to GRTN. The entries are filled by the instance initializer of an anonymous HashMap
     * subclass.
     */
    private static final Map<PlayDefinition.PlayFormat, OPVideoInfo.PlayFormat> playFormatMap
            = new HashMap<PlayDefinition.PlayFormat, OPVideoInfo.PlayFormat>() {
        {
            put(PlayDefinition.PlayFormat.UNKNOWN, OPVideoInfo.PlayFormat.UNKNOWN);
            put(PlayDefinition.PlayFormat.MP4, OPVideoInfo.PlayFormat.MP4);
            put(PlayDefinition.PlayFormat.HLS, OPVideoInfo.PlayFormat.HLS);
            put(PlayDefinition.PlayFormat.DASH, OPVideoInfo.PlayFormat.DASH);
            put(PlayDefinition.PlayFormat.FLV, OPVideoInfo.PlayFormat.FLV);
            put(PlayDefinition.PlayFormat.MP5, OPVideoInfo.PlayFormat.MP5);
            put(PlayDefinition.PlayFormat.M5V, OPVideoInfo.PlayFormat.M5V);
            put(PlayDefinition.PlayFormat.RTP, OPVideoInfo.PlayFormat.RTP);
            put(PlayDefinition.PlayFormat.ARTP, OPVideoInfo.PlayFormat.ARTP);
            put(PlayDefinition.PlayFormat.LHLS, OPVideoInfo.PlayFormat.LHLS);
            put(PlayDefinition.PlayFormat.GRTN, OPVideoInfo.PlayFormat.GRTN);
        }
    };
    
    /**
     * Twenty one-to-one pairs between same-named qualities. Because no two keys share a value, the
     * reverse scan in toQuality can match at most one entry.
     */
    private static final Map<Quality, OPQuality> qualityMap = new HashMap<Quality, OPQuality>() {
        {
            put(Quality.UNKNOWN, OPQuality.UNKNOWN);
            put(Quality.SOUND, OPQuality.SOUND);
            put(Quality.AUTO, OPQuality.AUTO);
            put(Quality.HD3GP, OPQuality.HD3GP);
            put(Quality.SD, OPQuality.SD);
            put(Quality.HD, OPQuality.HD);
            put(Quality.HD2, OPQuality.HD2);
            put(Quality.HD2_HDR, OPQuality.HD2_HDR);
            put(Quality.HD2_HDR_HFR, OPQuality.HD2_HDR_HFR);
            put(Quality.HD2_PW_HDR, OPQuality.HD2_PW_HDR);
            put(Quality.HD2_PW_HDR_HFR, OPQuality.HD2_PW_HDR_HFR);
            put(Quality.HD3, OPQuality.HD3);
            put(Quality.HD3_HDR, OPQuality.HD3_HDR);
            put(Quality.HD3_HDR_HFR, OPQuality.HD3_HDR_HFR);
            put(Quality.HD3_PW_HDR, OPQuality.HD3_PW_HDR);
            put(Quality.HD3_PW_HDR_HFR, OPQuality.HD3_PW_HDR_HFR);
            put(Quality.HD4K, OPQuality.HD4K);
            put(Quality.HD3_HBR, OPQuality.HD3_HBR);
            put(Quality.HD4K_HBR, OPQuality.HD4K_HBR);
            put(Quality.DOLBY, OPQuality.DOLBY);
        }
    };

    public static BaseVideoInfo convertVideoInfo(StreamInfo streamInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6008")) {
            return (BaseVideoInfo) ipChange.ipc$dispatch("6008", new Object[]{streamInfo});
        }
        // The codec is always OPCodec.H264 here. The quality passes through toOPQuality, so a
        // quality missing from the table becomes UNKNOWN.
        BaseVideoInfo videoInfo = new BaseVideoInfo(streamInfo.getLogo(),
                toOPQuality(streamInfo.getQuality()),
                streamInfo.getStreamType(),
                OPCodec.H264,
                streamInfo.getDuration());
        
        videoInfo.setLanguageCode(streamInfo.getLangCode());
        videoInfo.setAudioGroup(streamInfo.getAudioGroup());
        videoInfo.setVideoGroup(streamInfo.getVideoGroup());
        // TextUtils.isEmpty is true for null or zero-length text, so the name lookup, keyed by the
        // group string itself, runs only when a group is set.
        if (!TextUtils.isEmpty(streamInfo.getAudioGroup())) {
            videoInfo.setAudioGroupName(streamInfo.getString(streamInfo.getAudioGroup()));
        }
        videoInfo.setUrl(streamInfo.getUrl());
        videoInfo.putString("hasSubtitle",streamInfo.hasAudio() ? "1" : "0");
        videoInfo.putString("ptsOffset", String.valueOf(streamInfo.getSegmentDuration()));
        return videoInfo;
    }
    
    public static QualityTrack convertTrack(TrackInfo trackInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6010")) {
            return (QualityTrack) ipChange.ipc$dispatch("6010", new Object[]{trackInfo});
        }
        // This quality object is built once and shared: the attribute loop below writes to it as
        // well as to the track.
        OPQuality quality = toOPQuality(trackInfo.getQuality());
        QualityTrack info = new QualityTrack(
                quality,
                trackInfo.getLanguageCode(),
                trackInfo.getStreamType());
    
        info.setSelected(trackInfo.hasResult());
        info.setHeight(trackInfo.getHeight());
        info.setWidth(trackInfo.getWidth());
        info.setFormat(trackInfo.getDescription());
        info.setFps(trackInfo.getHeight());
        info.setProtocol(trackInfo.getShortName());
        info.setDisplay(trackInfo.getDisplay());
        info.setFileSize(trackInfo.getFileSize());
        // A fresh map is passed to mergeAttributes to collect the track's attributes. Each value
        // is then turned into text with String.valueOf, so a null value is stored as the text
        // "null".
        Map<String,Object> attr = new HashMap<String,Object>();
        trackInfo.mergeAttributes(attr);
        for (String key : attr.keySet()) {
            String value = String.valueOf(attr.get(key));
            quality.putString(key,value);
            info.putString(key,value);
        }
        return info;
    }

    public static OPQuality toOPQuality(Quality quality) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6013")) {
            return (OPQuality) ipChange.ipc$dispatch("6013", new Object[]{quality});
        }
        // HashMap.get accepts a null key, so both a null quality and a quality missing from the
        // table yield UNKNOWN rather than null.
        OPQuality opQuality = qualityMap.get(quality);
        return opQuality == null ? OPQuality.UNKNOWN : opQuality;
    }

    public static Quality toQuality(OPQuality quality) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6015")) {
            return (Quality) ipChange.ipc$dispatch("6015", new Object[]{quality});
        }
        // Linear scan comparing by identity. For example, OPQuality.HD2 returns Quality.HD2, while
        // null or a value not in the table falls through to UNKNOWN.
        for (Map.Entry<Quality, OPQuality> entry : qualityMap.entrySet()) {
            if (quality == entry.getValue()) {
                return entry.getKey();
            }
        }
        return Quality.UNKNOWN;
    }


    public static List<TypedSegment> convertSegmentList(List<AdCuePoint> adCuePoints) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6018")) {
            return (List) ipChange.ipc$dispatch("6018", new Object[]{adCuePoints});
        }
        // Builds a new list in input order with one segment per cue point. An empty input gives an
        // empty list, and a null input throws NullPointerException at the for-each.
        List<TypedSegment> segmentList = new ArrayList<TypedSegment>();
        for (AdCuePoint cutAdPoint: adCuePoints) {
            // The start time is narrowed to int by the cast; type and alignment pass through
            // unchanged.
            segmentList.add(new TypedSegment(cutAdPoint.type, (int)cutAdPoint.startTime, cutAdPoint.alignment));
        }
        return segmentList;
    }
}
