/*
 * Turns a Video's stream types into per-language lists of TrackInfo, one per quality. For each
 * language code, each stream type name is mapped to a Quality through FpsSettings. The track is
 * seeded from the StreamInfo the callback returns, or built bare when there is none. It is then
 * filled from that stream's extended properties through StreamPropertyReader. Plain HDR entries
 * are dropped when a matching HDR-HFR entry exists. The callback must be set before
 * getQualityStreams for online stream info to be used.
 */
package com.youku.playerservice.playinfo;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.youku.playerservice.axp.item.FpsSettings;
import com.youku.playerservice.axp.item.Quality;
import com.youku.playerservice.axp.item.StreamInfo;
import com.youku.playerservice.axp.item.TrackInfo;
import com.youku.playerservice.axp.utils.NumberParser;
import com.youku.upsplayer.module.Video;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class QualityStreamProcessor {

    /**
     * Supplies a known StreamInfo for a quality and language; returning null makes the processor
     * build a bare TrackInfo from the stream name.
     */
    public interface OnResponseCallable {
        StreamInfo getBitStreamFromOnline(Quality quality, String langCode);
    }

    /**
     * Reads extended properties of one stream, fixed to a video, language code and stream type.
     * The numeric overloads pass the text and the given default to NumberParser.
     */
    public static class StreamPropertyReader {
        private final Video video;
        private final String langCode;
        private final String mStreamType;

        public StreamPropertyReader(Video video, String langCode, String streamType) {
            this.video = video;
            this.langCode = langCode;
            mStreamType = streamType;
        }

        public String get(String key) {
            return video.getStreamExtProperty(langCode, mStreamType, key);
        }

        public long get(String key, long defaultValue) {
            return NumberParser.parseLongOrDefault(get(key), defaultValue);
        }

        public int get(String key, int defaultValue) {
            return NumberParser.parseInt(get(key), defaultValue);
        }
    }
    private OnResponseCallable callback;

    public Map<String, List<TrackInfo>> getQualityStreams(Video video) {
        Map<String, List<TrackInfo>> langcodeToStreams = new ArrayMap<>();
        for (Map.Entry<String, List<String>> streamTypeEntry : video.getStreamTypes().entrySet()) {
            final String langCode = streamTypeEntry.getKey();
            List<TrackInfo> qualityStreams = new ArrayList<>();
            // LinkedHashMap keeps first-seen order of qualities; a repeated quality replaces the
            // track but keeps its place. Example: streams HD, SD, HD yield order HD, SD with the
            // second HD track.
            Map<Quality, TrackInfo> streamMap = new LinkedHashMap<>();
            for (String stream : streamTypeEntry.getValue()) {
                TrackInfo trackInfo = createQualityStream(video, langCode, stream);
                // Stream names FpsSettings does not know give null and are skipped.
                if (trackInfo == null) {
                    continue;
                }
                streamMap.put(trackInfo.getQuality(), trackInfo);
            }
            // Must run before the values are copied out, so dropped entries never reach the list.
            removeHdrDuplicates(streamMap);
            qualityStreams.addAll(streamMap.values());
            langcodeToStreams.put(langCode, qualityStreams);
        }
        return langcodeToStreams;
    }

    private TrackInfo createQualityStream(Video video, String langCode, String stream) {
        FpsSettings.QualityEntry entry = FpsSettings.getQualityEntry(stream);
        if (entry == null) {
            return null;
        }
        Quality quality = entry.getQuality();
        TrackInfo trackInfo;
        StreamInfo apiStreamInfo = getBitStreamFromOnline(quality, langCode);
        if (apiStreamInfo == null) {
            trackInfo = new TrackInfo(quality, langCode, stream);
        } else {
            trackInfo = new TrackInfo(apiStreamInfo);
        }
        fillStreamInfo(video, langCode, stream, trackInfo);
        return trackInfo;
    }

    /**
     * Each setter takes the property named beside it, with numeric ones passing 0 as the default.
     * The raw text values go into the track's own map under camel-case keys.
     */
    private void fillStreamInfo(Video video, String langCode, String streamType, TrackInfo trackInfo) {
        StreamPropertyReader reader = new StreamPropertyReader(video, langCode, streamType);

        trackInfo.setFileSize(reader.get("size", 0L));
        trackInfo.setBitrate(reader.get("fps", 0));
        trackInfo.setWidth(reader.get("resolu", 0));
        trackInfo.setDisplay(reader.get("display"));
        trackInfo.setHeight(reader.get("clarity_abnormal", 0));
        trackInfo.setShortName(reader.get("clarity_abnormalreason"));
        trackInfo.setDescription(reader.get("mark_suffix"));
        // AUTO gets a fixed title and short title instead of the server's, and no shortTitle is
        // set for it.
        if (trackInfo.getQuality() == Quality.AUTO) {
            trackInfo.put("clarityTitle", "智能");
            trackInfo.put("clarityShortTitle", "智能");
        } else {
            trackInfo.put("clarityTitle", reader.get("clarity_title"));
            trackInfo.put("clarityShortTitle", reader.get("clarity_short_title"));
            trackInfo.put("shortTitle", reader.get("short_title"));
        }

        trackInfo.put("featureShow", reader.get("feature_show"));
        trackInfo.put("virtualStream", reader.get("virtualStream"));
        trackInfo.put("trial", reader.get("trial"));
        trackInfo.put("trialTimeMs", reader.get("trial_time_ms"));
        trackInfo.put("featureList", reader.get("feature_list"));
        String langcodeFeatureMap = reader.get("langcode_feature_map");
        // The feature map is parsed only when present; fastjson throws on malformed text, and that
        // propagates out of getQualityStreams.
        if (langcodeFeatureMap != null) {
            JSONObject featureMap = JSON.parseObject(langcodeFeatureMap);
            trackInfo.put("featureMap", featureMap);
        }
        trackInfo.put("limitFree", reader.get("limit_free"));

        fillFpsOptions(reader, trackInfo);
    }

    /**
     * When fps_options is non-empty, stores the parsed list and a TreeMap from fps to bandwidth
     * sorted by fps. Example: [{fps:60,bandwidth:8000},{fps:30,bandwidth:4000}] gives {30=4000,
     * 60=8000}. An empty array stores a null map, and a repeated fps keeps the later bandwidth.
     */
    private void fillFpsOptions(StreamPropertyReader reader, TrackInfo trackInfo) {
        String fpsOptionsJson = reader.get("fps_options");
        if (!TextUtils.isEmpty(fpsOptionsJson)) {
            List<JSONObject> fpsOptions = JSON.parseArray(fpsOptionsJson, JSONObject.class);
            trackInfo.put("fpsOptions", fpsOptions);
            TreeMap<Integer, Integer> fpsOptionsMap = null;
            if (fpsOptions != null && !fpsOptions.isEmpty()) {
                fpsOptionsMap = new TreeMap<>();
                for (JSONObject fpsOption : fpsOptions) {
                    fpsOptionsMap.put(fpsOption.getInteger("fps"), fpsOption.getInteger("bandwidth"));
                }
            }
            trackInfo.put("fpsOptionsMap", fpsOptionsMap);
        }
    }

    /**
     * When a high-frame-rate HDR variant exists, the plain variant at that level is removed so the
     * level shows once. At 4K it is the HD4K entry that is dropped.
     */
    private void removeHdrDuplicates(Map<Quality, TrackInfo> streamMap) {
        if (streamMap.containsKey(Quality.HD2_HDR_HFR)) {
            streamMap.remove(Quality.HD2_HDR);
        }
        if (streamMap.containsKey(Quality.HD3_HDR_HFR)) {
            streamMap.remove(Quality.HD3_HDR);
        }
        if (streamMap.containsKey(Quality.HD4K_HDR_HFR)) {
            streamMap.remove(Quality.HD4K);
        }
    }

    /**
     * Without a callback, every track is built bare.
     */
    private StreamInfo getBitStreamFromOnline(Quality quality, String langCode) {
        return callback != null ? callback.getBitStreamFromOnline(quality, langCode) : null;
    }

    public void setOnResponseCallable(OnResponseCallable onResponseCallable) {
        this.callback = onResponseCallable;
    }

}
