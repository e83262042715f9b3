/*
 * Static helpers that copy playback data from the player service's play-info objects (PlayInfo,
 * PlayInfoResponse, PlayItem, IPlayerService) into an OPVideoInfo, through typed setters and
 * string-keyed properties. They also build plain lists of languages, subtitles and quality tracks,
 * and string encodings of stream segments and ad cut points. The only shared state is the constant
 * adKeys array and QualityTextCache, which fillClarityTitles writes to. The fill methods overwrite
 * or add fields on the videoInfo they are given and return nothing.
 */
package com.youku.player.plugins.playercore;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.youku.middlewareservice.provider.youku.mode.ElderModeProviderProxy;
import com.youku.oneplayer.videoinfo.BaseVideoInfo;
import com.youku.oneplayer.videoinfo.ItemInfo;
import com.youku.oneplayer.videoinfo.NameCodePair;
import com.youku.oneplayer.videoinfo.OPQuality;
import com.youku.oneplayer.videoinfo.OPVideoInfo;
import com.youku.oneplayer.videoinfo.PropertyBag;
import com.youku.oneplayer.videoinfo.QualityTrack;
import com.youku.oneplayer.videoinfo.VideoInfo2;
import com.youku.player.plugins.playercore.converts.PlayerTypeConverts;
import com.youku.player.plugins.playercore.util.MapUtils;
import com.youku.player.plugins.playercore.util.QualityTextCache;
import com.youku.playerservice.axp.axpinterface.IPlayerService;
import com.youku.playerservice.axp.axpinterface.PlayDefinition;
import com.youku.playerservice.axp.item.CacheBitStream;
import com.youku.playerservice.axp.item.PlayItem;
import com.youku.playerservice.axp.item.Quality;
import com.youku.playerservice.axp.item.StreamInfo;
import com.youku.playerservice.axp.item.TrackInfo;
import com.youku.playerservice.axp.item.VodItem;
import com.youku.playerservice.playinfo.AdCuePoint;
import com.youku.playerservice.playinfo.PlayInfo;
import com.youku.playerservice.playinfo.PlayInfoResponse;
import com.youku.playerservice.playinfo.VideoPlayInfo;
import com.youku.playerservice.playinfo.VodPlayInfo;
import com.youku.upsplayer.module.AudioType;
import com.youku.upsplayer.module.Subtitle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Converts {

    /**
     * Attribute keys copied verbatim from the response into properties by fillAdProperties; a key
     * whose value is null is skipped, so a property set earlier under that key is kept.
     */
    private static final String[] adKeys = new String[] {"ykAdJson", "resultAdJson", "adJson",
            "has_politics_sensitive", "advInfo", "middleAd", "bfAd", "bfAd2"};

    /**
     * The play id comes from the response only for UPS. LOCAL and LIVE use playInfo.getPlayUrl2(),
     * and any other type sets no play id. The common attributes after the branch are filled for
     * every type. res and playInfo.getPlayParams() are dereferenced without checks, so both must
     * be non-null.
     */
    public static void fillVideoInfo(PlayInfo playInfo, OPVideoInfo videoInfo) {
        PlayInfoResponse res = playInfo.getPlayInfo();

        if (res.getPlayInfoType() == PlayDefinition.PlayInfoType.UPS) {
            videoInfo.setPlayId(res.getPlayId());
            if (res.getUrlPlayInfo() != null && res.getUrlPlayInfo().getVideoInfo() != null) {
                videoInfo.setUpsVideoInfo(res.getUrlPlayInfo().getVideoInfo());

                if (res.getUrlPlayInfo().getVideoInfo().getController() != null) {
                    // Vertical is true only for the exact string "1"; a null or other value gives
                    // false, and a null controller leaves the flag untouched.
                    videoInfo.setVerticalVideo("1".equals(res.getUrlPlayInfo().getVideoInfo().getController().is_phone_stream));
                }
            }
        } else if (res.getPlayInfoType() == PlayDefinition.PlayInfoType.LOCAL) {
            // 本地播放
            videoInfo.setPlayId(playInfo.getPlayUrl2());
            if (res.getUrlPlayInfo() != null && res.getUrlPlayInfo().getVideoInfo() != null) {
                videoInfo.setUpsVideoInfo(res.getUrlPlayInfo().getVideoInfo());

                if (res.getUrlPlayInfo().getVideoInfo().getController() != null) {
                    videoInfo.setVerticalVideo("1".equals(res.getUrlPlayInfo().getVideoInfo().getController().is_phone_stream));
                }
            }
            if (res.getCacheInfo() != null && res.getCacheInfo().getVideoInfo() != null) {
                videoInfo.putProperty("cacheVideoInfo", res.getCacheInfo().getVideoInfo());
            }
            // The key is written even when there is no cache info, storing null so a reader sees
            // no download record.
            videoInfo.putProperty("downloadInfo", res.getCacheInfo() != null ? res.getCacheInfo().getDownloadInfo() : null);

            // 缓存中且状态不为1时视为正在下载 (every download record of the cache info is in the cache)
            boolean isDownloading = res.getCacheInfo() != null && res.getCacheInfo().getDownloadInfo() != null
                    && res.getCacheInfo().getDownloadInfo().getState() != 1;

            // For example, a download record with state 1 gives "0", any other state gives "1",
            // and no record at all gives "0".
            videoInfo.putProperty("isDownloading", isDownloading ? "1" : "0");
            // Set to "1" for every LOCAL response, even when getCacheInfo() is null.
            videoInfo.putProperty("hasCache", "1");
            videoInfo.putProperty("cacheSubtitles", res.getAttribute("cacheSubtitles"));
        } else if (res.getPlayInfoType() == PlayDefinition.PlayInfoType.LIVE) {
            //直播
            videoInfo.setPlayId(playInfo.getPlayUrl2());
            // Live control and trial data are copied only when live info exists; otherwise earlier
            // values remain.
            if (res.getLiveInfo() != null) {
                videoInfo.setLiveControl(res.getLiveInfo().getLiveControl());
                videoInfo.setTrail(res.getLiveInfo().getTrail());
            }
        }

        fillAdProperties(res, videoInfo);

        videoInfo.setShowId((String) res.getAttribute("showId"));
        videoInfo.setTitle((String) res.getAttribute("title"));
        videoInfo.setShowName((String) res.getAttribute("showName"));
        videoInfo.setShowThumbUrl((String) res.getAttribute("showThumbUrl"));
        videoInfo.setShowVThumbUrl((String) res.getAttribute("showVThumbUrl"));
        // A missing showVideoSeq attribute becomes 0.
        videoInfo.setShowVideoSeq(res.getIntAttribute("showVideoSeq", 0));
        videoInfo.setCopyrightKey((String) res.getAttribute("copyright"));
        // Compared against the String "1", so a non-String attribute such as an Integer 1 yields
        // false.
        videoInfo.setPanorama("1".equals(res.getAttribute("isPanorama")));

        videoInfo.setTitle((String) res.getAttribute("title"));
        // fastUrlType comes from the caller's play params rather than the response, and is null
        // when absent.
        videoInfo.putProperty("fastUrlType", playInfo.getPlayParams().getString("fastUrlType", null));
    }

    private static void fillAdProperties(PlayInfoResponse res, OPVideoInfo videoInfo) {
        for (String key : adKeys) {
            Object value = res.getAttribute(key);
            if (value != null) {
                videoInfo.putProperty(key, value);
            }
        }
    }

    /**
     * In audio mode the current quality is SOUND whatever the item's quality is, while the
     * converted item quality still decides the live quality below. Vod-specific fields are filled
     * only when playItem is a VodItem; other item types get just the quality, audio track and
     * render type.
     */
    public static void fillStreamInfo(@NonNull PlayItem playItem, PlayInfo playInfo, @NonNull OPVideoInfo videoInfo) {
        OPQuality quality = PlayerTypeConverts.toOPQuality(playItem.getQuality());
        videoInfo.setCurrentQuality(playInfo.isAudioMode() ? OPQuality.SOUND : quality);
        // A SOUND item quality never overwrites the recorded live quality, so it keeps the last
        // non-sound value.
        if (quality != OPQuality.SOUND) {
            // 记录上线清晰度
            videoInfo.setLiveQuality(quality);
        }

        // 纯音
        videoInfo.setLowLatency(playInfo.isAudioMode());

        // 音轨
        AudioType audioType = playInfo.getAudioType2();
        // With no audio type selected, both audio properties keep whatever values they had.
        if (audioType != null) {
            videoInfo.putProperty("curAudioInfoId", audioType.type);//设置当前选择的音轨
            videoInfo.putProperty("curAudioInfoShortTitle", audioType.code);
        }

        if (playItem instanceof VodItem) {
            VodItem vodItem = (VodItem) playItem;

            videoInfo.setAutoPlay(vodItem.isOffline());

            VideoPlayInfo playInfoResult = vodItem.getPlayInfo();
            // Header and tail times and the trial flag are set only when the item carries a
            // play-info result.
            if (playInfoResult != null) {
                videoInfo.setUpsRawData(playInfoResult.getStreamKey());
                videoInfo.setHeaderTime(playInfoResult.getHeadDuration());
                videoInfo.setTailTime(playInfoResult.getTailDuration());
                // 试看标识
                videoInfo.putProperty("videoTrial", playInfoResult.getProperty("videoTrial"));
            }

            // 起播时间
            videoInfo.putProperty("startTime", playItem.getPlayParams().getString("startTime", null));

            videoInfo.setHasCache(vodItem.isLocal());

            StreamInfo stream = vodItem.getStream();
            if (stream != null) {
                // For a cached stream, "1" means the cache can play from the item's start time,
                // otherwise "0"; other stream kinds leave the property unset.
                if (stream instanceof CacheBitStream) {
                    videoInfo.putProperty("isInCacheRange", ((CacheBitStream) stream).isPlayableAt(vodItem.getStartTime()) ? "1" : "0");
                }
                videoInfo.setBitStream(PlayerTypeConverts.convertVideoInfo(stream));
            }

            videoInfo.setVideoWidth(vodItem.getWidth());
            videoInfo.setVideoHeight(vodItem.getHeight());

            // drm: 是否使用Widevine
            videoInfo.setWidevineDrm("1".equals(vodItem.getString("isWidevineDrm", null)));
        }

        // The key passed to get() contains a space, "render type".
        videoInfo.putProperty("videoRenderType", playInfo.get("render type"));
    }

    /**
     * 填充直播清晰度
     *
     * @param playItem  当前播放参数
     * @param videoInfo 视频信息
     */
    public static void fillLiveQuality(@NonNull PlayItem playItem, @NonNull OPVideoInfo videoInfo) {
        // setLiveText is called on the object returned by toOPQuality, so anything else holding
        // that same instance sees the new text. playItem.getQuality() must be non-null.
        OPQuality quality = PlayerTypeConverts.toOPQuality(playItem.getQuality());
        quality.setLiveText(playItem.getQuality().getLiveDescription());
        videoInfo.setCurrentQuality(quality);
    }

    /**
     * qualityList holds every language's converted tracks in the track map's iteration order, kept
     * by the LinkedHashMap. qualityStreamList holds only the tracks chosen by getQualityStreams.
     * Each value list in the track map must be non-null, since it is iterated without a check.
     */
    public static void fillQualityList(@NonNull PlayInfo playInfo, @NonNull PlayInfoResponse playInfoResponse, @NonNull OPVideoInfo videoInfo) {
        Map<String, List<TrackInfo>> trackMap = playInfoResponse.getTrackMap();
        if (trackMap != null) {
            Map<String, List<QualityTrack>> qualityMap = new LinkedHashMap<>();
            for (String key : trackMap.keySet()) {
                List<QualityTrack> newTracks = new ArrayList<>();
                List<TrackInfo> tracks = trackMap.get(key);
                for (TrackInfo track : tracks) {
                    newTracks.add(PlayerTypeConverts.convertTrack(track));
                }
                qualityMap.put(key, newTracks);
            }

            videoInfo.putProperty("qualityList", qualityMap);
        }

        // Unfiltered; the property is written only when at least one track was found, so an empty
        // result leaves any earlier list in place.
        List<QualityTrack> qualityTracks = getQualityStreams(playInfo, null);
        if (qualityTracks.size() > 0) {
            videoInfo.putProperty("qualityStreamList", qualityTracks);
        }

        // 录播
        if (playInfoResponse instanceof VodPlayInfo) {
            VodPlayInfo vodPlayInfo = (VodPlayInfo) playInfoResponse;
            videoInfo.putProperty("bitStreamList", convertBitStreams(vodPlayInfo.getBitStreams()));
            videoInfo.putProperty("soundBitStreamList", convertBitStreams(vodPlayInfo.getSoundBitStreams()));
        }
    }

    /**
     * Returns an empty list when data, its response or the track map is null. With exactly one
     * language key, that language's tracks are used whatever the lang code is. With several keys,
     * only the list under data.getLangCode() is used, and a missing code gives an empty result.
     * For example, with keys "a" and "b" and lang code "b", only b's tracks are converted.
     */
    public static List<QualityTrack> getQualityStreams(PlayInfo data, Predicate<QualityTrack> filter) {
        List<QualityTrack> resultTracks = new ArrayList<>();
        if (data == null) {
            return resultTracks;
        }

        PlayInfoResponse playInfoResponse = data.getPlayInfo();
        if (playInfoResponse == null) {
            return resultTracks;
        }

        Map<String, List<TrackInfo>> trackMap = playInfoResponse.getTrackMap();
        if (trackMap == null) {
            return resultTracks;
        }

        List<TrackInfo> tracks;
        boolean isSingleLang = trackMap.keySet().size() == 1;
        String defLangCode = data.getLangCode();
        if (isSingleLang) {
            tracks = MapUtils.firstNonNull(trackMap);
        } else {
            tracks = trackMap.get(defLangCode);
        }

        if (tracks != null) {
            for (TrackInfo track : tracks) {
                // featureList is written onto the TrackInfo itself before conversion, taking the
                // featureMap entry for the default lang code even in the single-language case.
                JSONObject featureMap = (JSONObject) track.get("featureMap", null);
                if (featureMap != null) {
                    track.put("featureList", featureMap.getString(defLangCode));
                }

                QualityTrack qualityTrack = PlayerTypeConverts.convertTrack(track);

                // A null filter accepts every track.
                if (filter == null || filter.test(qualityTrack)) {
                    resultTracks.add(qualityTrack);
                }
            }
        }

        return resultTracks;
    }

    /**
     * Converts each stream in order; a null input gives an empty list, never null.
     */
    private static List<BaseVideoInfo> convertBitStreams(List<StreamInfo> streamInfos) {
        List<BaseVideoInfo> results = new ArrayList<>();
        if (streamInfos != null) {
            for (StreamInfo streamInfo : streamInfos) {
                BaseVideoInfo convertVideoInfo = PlayerTypeConverts.convertVideoInfo(streamInfo);
                results.add(convertVideoInfo);
            }
        }
        return results;
    }

    /**
     * Returns an empty list when data or its response is null. Each languageList entry must be a
     * map whose name and code are Strings or null; other value types fail the casts.
     */
    public static List<NameCodePair> getLanguages(PlayInfo data) {
        List<NameCodePair> results = new ArrayList<>();

        if (data == null) {
            return results;
        }

        PlayInfoResponse playInfoResponse = data.getPlayInfo();
        if (playInfoResponse == null) {
            return results;
        }

        List<Map<String, Object>> languageList = (List<Map<String, Object>>) playInfoResponse.getAttribute("languageList");
        if (languageList != null) {
            for (Map<String, Object> item : languageList) {
                String name = (String) item.get("name");
                String code = (String) item.get("code");
                results.add(new NameCodePair(name, code));
            }
        }
        return results;
    }

    /**
     * Builds one PropertyBag per subtitle, keyed by its language code and carrying the url and the
     * raw Subtitle. The title joins subtitle_info parts with "+"; for example {"x","y","z"} gives
     * "x+y+z", and a null or empty array gives "默认".
     */
    public static List<PropertyBag> getSubtitles(PlayInfo data) {
        List<PropertyBag> results = new ArrayList<>();

        if (data == null) {
            return results;
        }

        List<Subtitle> subtitles = data.getSubtitles2();

        if (subtitles != null) {
            for (Subtitle subtitle : subtitles) {
                String title;
                if (subtitle.subtitle_info == null || subtitle.subtitle_info.length == 0) {
                    title = "默认";
                } else {
                    title = subtitle.subtitle_info[0];
                    for (int i = 1; i < subtitle.subtitle_info.length; i++) {
                        title += "+";
                        title += subtitle.subtitle_info[i];
                    }
                }
                String code = subtitle.subtitle_lang;

                PropertyBag pb = new PropertyBag(title, code);
                pb.put("url", subtitle.url);
                pb.put("subtitle", subtitle);
                results.add(pb);
            }
        }

        return results;
    }

    /**
     * Converts tracks per language into a qualityMap stored as qualityList, and registers each
     * quality's clarityTitle and clarityShortTitle in QualityTextCache, falling back to the
     * quality's live text when a title is missing. Nothing happens when info or its track map is
     * null.
     */
    public static void fillClarityTitles(@NonNull PlayItem playItem, PlayInfoResponse info, @NonNull OPVideoInfo videoInfo) {
        // qualityList 按语言分类
        if (info != null) {
            Map<String, List<TrackInfo>> trackMap = info.getTrackMap();
            if (trackMap != null) {
                Map<String, List<QualityTrack>> qualityMap = new LinkedHashMap<>();
                for (String key : trackMap.keySet()) {
                    List<QualityTrack> newTracks = new ArrayList<>();
                    List<TrackInfo> tracks = trackMap.get(key);
                    List<OPQuality> qualityList = new ArrayList<>();
                    for (TrackInfo track : tracks) {
                        QualityTrack opTrack = PlayerTypeConverts.convertTrack(track);
                        newTracks.add(opTrack);

                        OPQuality quality = opTrack.getQuality();
                        qualityList.add(quality);
                        QualityTextCache.setQualityDescription(quality, opTrack.getString("clarityTitle", quality.getLiveText()));
                        QualityTextCache.setQualityTitle(quality, opTrack.getString("clarityShortTitle", quality.getLiveText()));
                    }
                    qualityMap.put(key, newTracks);
                    // Called once per language, so the quality list left on videoInfo is the one
                    // built for the last key visited.
                    videoInfo.setQualityList(qualityList);
                }
                videoInfo.putProperty("qualityList", qualityMap);
            }
        }
    }

    /**
     * Voice status is 1 when not muted and 0 when muted; the volume is truncated by the int cast,
     * so 7.9 becomes 7.
     */
    public static void fillPlayerState(IPlayerService player, OPVideoInfo videoInfo) {
        videoInfo.setVoiceStatus(!player.isMuted() ? 1 : 0);
        videoInfo.setPlaySpeed(player.getPlaySpeed());
        videoInfo.setVolume((int) player.getVolume());
    }

    /**
     * Serializes size, codec, stream type, duration and the segment list into a JSON string. The
     * local streamType follows each segment URL, so the last segment decides which domain pair is
     * added; with no segments it stays "mp4". If the matching domain config is absent, no domain
     * keys are written. getSegments() and getCodec() must be non-null.
     */
    public static String buildStreamJson(VideoInfo2 videoInfo) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("height", videoInfo.getVideoHeight());
        jsonObject.put("width", videoInfo.getVideoWidth());
        jsonObject.put("codec", videoInfo.getCodec().getValue());
        jsonObject.put("streamType", videoInfo.getStreamType());
        jsonObject.put("duration", videoInfo.getMilliseconds());

        List<VideoInfo2.Segment> segments = videoInfo.getSegments();
        JSONArray segmentArray = new JSONArray();
        String streamType = "mp4";
        for (VideoInfo2.Segment item : segments) {
            JSONObject segmentJson = new JSONObject();
            segmentJson.put("url", item.getUrl());
            streamType = getStreamType(item.getUrl());
            segmentJson.put("duration", item.getMilliseconds());
            segmentArray.add(segmentJson);
        }

        if ("mp4".equals(streamType) && videoInfo.getDomainConfig() != null && videoInfo.getDomainConfig().getMp4Domain() != null) {
            jsonObject.put("wifiDomain", videoInfo.getDomainConfig().getMp4Domain().wifiDomain);
            jsonObject.put("cellularDomain", videoInfo.getDomainConfig().getMp4Domain().cellularDomain);
        } else if ("hls".equals(streamType) && videoInfo.getDomainConfig() != null && videoInfo.getDomainConfig().getHlsDomain() != null) {
            jsonObject.put("wifiDomain", videoInfo.getDomainConfig().getHlsDomain().wifiDomain);
            jsonObject.put("cellularDomain", videoInfo.getDomainConfig().getHlsDomain().cellularDomain);
        }
        jsonObject.put("list", segmentArray);
        return jsonObject.toString();
    }

    /**
     * A substring test anywhere in the URL, query included; for example "a/b.m3u8?x=1" gives
     * "hls", while a null or empty URL gives "mp4".
     */
    private static String getStreamType(String url) {
        String type = "mp4";
        if (!TextUtils.isEmpty(url)) {
            if (url.contains(".m3u8") || url.contains(".ts")) {
                type = "hls";
            }
        }
        return type;
    }

    /**
     * A null subtitle list stores null rather than an empty array.
     */
    public static void fillSubtitleList(PlayInfo playInfo, OPVideoInfo videoInfo) {
        List<Subtitle> subtitleList = playInfo.getSubtitles2();
        Subtitle[] subtitles = null;
        if (subtitleList != null) {
            subtitles = new Subtitle[subtitleList.size()];
            subtitleList.toArray(subtitles);
        }
        videoInfo.putProperty("subtitleList", subtitles);
    }

    /**
     * Builds an ItemInfo per audio type, with extra effect and VIP fields, and stores null when
     * the play info has no audio types.
     */
    public static void fillAudioList(PlayInfo playInfo, OPVideoInfo videoInfo) {
        List<ItemInfo> items = null;
        List<AudioType> list = playInfo.getAudioTypes();
        if (list != null) {
            items = new ArrayList<>();
            for (AudioType audioType : list) {
                ItemInfo itemData = new ItemInfo(audioType.type, audioType.display_name, audioType.audio_desc, audioType.code, audioType.audio_vip, audioType.audio_benefit);
                itemData.put("audio_effect_type", audioType.audio_effect_type);
                itemData.put("hbr_effect_sign", audioType.hbr_effect_sign);
                itemData.put("audio_svip", audioType.audio_svip);
                items.add(itemData);
            }
            // HBR音轨排在前面
            if (playInfo.getPlayItem() != null && playInfo.getPlayItem().getQuality() == Quality.HD3_HBR) {
                if (!playInfo.shouldUseDisabledPerson() && !ElderModeProviderProxy.isElderMode()) { // 关怀模式下不排序
                    Collections.sort(items, new Comparator() {
                        @Override
                        public int compare(Object o1, Object o2) {
                            return compareHbr((ItemInfo) o1, (ItemInfo) o2);
                        }

                        // 具备型HBR在前
                        public int compareHbr(ItemInfo locObject1, ItemInfo locObject2) {
                            // Reversed arguments give a descending order, so true sorts before
                            // false. Collections.sort is stable, so equal entries keep their
                            // order; for example [A false, B true, C false] becomes [B, A, C].
                            return Boolean.compare((Boolean) locObject2.get("hbr_effect_sign", false),
                                    (Boolean) locObject1.get("hbr_effect_sign", false));
                        }

                    });
                }
            }
        }
        videoInfo.putProperty("audioInfoList", items);
    }

    /**
     * Returns without changes when playInfo or its play-info result is null. Segment data from the
     * core takes priority and also sets hasAdPontFromCore to true; that flag is never written as
     * false here. Otherwise the cut video segments are used.
     */
    public static void fillCutAdPoints(PlayInfo playInfo, OPVideoInfo info) {
        if (playInfo == null) {
            return;
        }

        VideoPlayInfo videoPlayInfo = playInfo.getPlayInfoResult();
        if (videoPlayInfo == null) {
            return;
        }

        List<AdCuePoint> trayPoints;
        if (videoPlayInfo.hasSegmentData()) {
            trayPoints = videoPlayInfo.getAdSegments();
            info.putProperty("hasAdPontFromCore", true);
        } else {
            trayPoints = playInfo.getPlayInfoResult().getCutVideoSegments();
        }
        info.putProperty("cutAdPointList", PlayerTypeConverts.convertSegmentList(trayPoints));
        info.putProperty("cutAdPointListStr", buildCutAdPointString(trayPoints));
    }

    /**
     * Each entry is "offset:alignment", where the offset is startTime minus the sum of all earlier
     * alignments. For example, points (100, 15) and (300, 30) give "100:15,285:30". The last comma
     * is removed, and an empty list gives "".
     */
    private static String buildCutAdPointString(List<AdCuePoint> segments) {
        int time = 0;

        StringBuilder builder = new StringBuilder();
        for (AdCuePoint pair : segments) {
            builder.append((int) (pair.startTime - time)).append(":").append(pair.alignment).append(",");
            time += pair.alignment;
        }

        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }

        return builder.toString();
    }

    /**
     * A single-method filter used by getQualityStreams to choose which converted tracks to keep.
     */
    public interface Predicate<T> {
        boolean test(T item);
    }
}
