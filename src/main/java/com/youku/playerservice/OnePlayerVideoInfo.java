/*
 * Turns the property bag of a bound OPVideoInfo into the stream and quality views the player
 * service reads. bindVideoInfo must come first: it stores the OPVideoInfo, takes the cached
 * VideoInfo, and builds the per-language StreamOption map and the download info. Until then
 * getBitStreams yields an empty list and getQualitiesFor an empty result. getBitStreams converts
 * the video and then the audio stream lists into PlaybackStreams and caches them in streamList,
 * which findBitStream searches and rebuilds when it is empty.
 */
package com.youku.playerservice;

import android.content.Context;

import com.youku.oneplayer.videoinfo.BaseVideoInfo;
import com.youku.oneplayer.videoinfo.OPVideoInfo;
import com.youku.oneplayer.videoinfo.QualityTrack;
import com.youku.playerservice.data.PlaybackStream;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.playerservice.data.StreamOption;
import com.youku.service.download.DownloadTask2;
import com.youku.upsplayer.module.VideoInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * SdkVideoInfo的一个包装类，将OPVideoInfo中的视频信息转换成SdkVideoInfo表示
 */
public class OnePlayerVideoInfo extends SdkVideoInfo {
    /**
     * Source of every stream, quality and id lookup below; it is null until bindVideoInfo, and the
     * readers here check for that.
     */
    private OPVideoInfo opVideoInfo;
    private List<PlaybackStream> streamList = new ArrayList<>();
    /**
     * Maps a language key to its options, in the source map's iteration order; it is null until
     * the first bind, and each bind makes a fresh map that drops earlier keys.
     */
    private Map<String, List<StreamOption>> qualityMap;
    private DownloadTask2 downloadInfo;

    public OnePlayerVideoInfo(PlayVideoInfo playVideoInfo) {
        super(playVideoInfo);
    }

    @Override
    public synchronized void applyVideoInfo(Context context, VideoInfo info, PlayerConfig config) {
        // The superclass applies the VideoInfo first, and then the stream list is rebuilt from the
        // bound OPVideoInfo. The return value is dropped because only the refreshed streamList
        // field is wanted.
        super.applyVideoInfo(context, info, config);
        getBitStreams();
    }

    @Override
    public List<PlaybackStream> getBitStreams() {
        // The list is built locally and assigned to the field at the end. Video streams go in
        // before audio streams, so findBitStream meets video entries first when a video and an
        // audio stream share a quality.
        List<PlaybackStream> streamList = new ArrayList<>();
        if (opVideoInfo != null) {
            // The cast checks only that the property is a List; an element that is not a
            // BaseVideoInfo fails with ClassCastException in the loop.
            List<BaseVideoInfo> bitStreamList = (List<BaseVideoInfo>) opVideoInfo.getProperty("bitStreamList");
            if (bitStreamList != null) {
                for (BaseVideoInfo videoInfo : bitStreamList) {
                    PlaybackStream stream = VideoInfoConverter.toSdkStream(videoInfo);
                    streamList.add(stream);
                }
            }
            List<BaseVideoInfo> audioStreamList = (List<BaseVideoInfo>) opVideoInfo.getProperty("soundBitStreamList");
            if (audioStreamList != null) {
                for (BaseVideoInfo audioStream : audioStreamList) {
                    PlaybackStream stream = VideoInfoConverter.toSdkStream(audioStream);
                    streamList.add(stream);
                }
            }
        }
        this.streamList = streamList;
        return streamList;
    }

    @Override
    public PlaybackStream findBitStream(int quality, String vinfoAudioLang) {
        // Lazy rebuild when nothing is cached; with no OPVideoInfo bound the list stays empty and
        // the method returns null.
        if (this.streamList == null || this.streamList.size() == 0) {
            getBitStreams();
        }
        for (PlaybackStream stream : this.streamList) {
            // First match in list order wins. A null language accepts any stream; otherwise the
            // language must equal the stream's audio language exactly. Example: quality 3 with a
            // null language returns the first quality-3 stream.
            if (stream.getQuality() == quality) {
                if (vinfoAudioLang == null || vinfoAudioLang.equals(stream.getAudioLang())) {
                    return stream;
                }
            }
        }
        return null;
    }

    public void bindVideoInfo(OPVideoInfo opVideoInfo) {
        this.opVideoInfo = opVideoInfo;
        // A null argument throws NullPointerException here. streamList is left alone, so a list
        // built from an earlier binding stays until getBitStreams runs again.
        this.cachedVideoInfo = (VideoInfo) opVideoInfo.getProperty("cacheVideoInfo");
        parseVideoInfo(opVideoInfo);
    }

    @Override
    public String getVid() {
        // Fallback order: the UPS video's encodeid, then the play id, and the superclass id only
        // when nothing is bound.
        if (opVideoInfo != null) {
            VideoInfo videoInfo = opVideoInfo.getUpsVideoInfo();
            if (videoInfo != null && videoInfo.getVideo() != null) {
                return videoInfo.getVideo().encodeid;
            }
            return opVideoInfo.getPlayId();
        }
        return super.getVid();
    }

    private void parseVideoInfo(OPVideoInfo opVideoInfo) {
        qualityMap = new LinkedHashMap<>();
        Map<String, List<QualityTrack>> qualityList = (Map<String, List<QualityTrack>>) opVideoInfo.getProperty("qualityList");
        if (qualityList != null) {
            for (String key : qualityList.keySet()) {
                List<QualityTrack> tracks = qualityList.get(key);
                // A language whose track list is null gets no entry, so getQualitiesFor returns an
                // empty list for it.
                if (tracks != null) {
                    List<StreamOption> options = new ArrayList<>();
                    for (QualityTrack track : tracks) {
                        options.add(toQuality(track));
                    }
                    qualityMap.put(key, options);
                }
            }
        }
        downloadInfo = (DownloadTask2) opVideoInfo.getProperty("downloadInfo");
        putTag("downloadInfo", downloadInfo);
    }

    @Override
    public boolean isDownloading() {
        // Only the exact string "1" counts; a missing property, which yields the null default,
        // gives false.
        return opVideoInfo != null && "1".equals(opVideoInfo.getProperty("isDownloading", null));
    }


    /**
     * Copies track fields into a StreamOption, and setBitrate receives the file size. Non-null
     * extras from mergeMissingInto are stored as strings through + "", so Integer 1080 becomes
     * "1080".
     */
    private StreamOption toQuality(QualityTrack track) {
        int code = track.getQuality().getCode();
        String language = track.getLanguageCode();
        String lang = track.getStreamType();
        StreamOption quality = new StreamOption(code, language, lang);
        quality.setDisplay(track.getDisplay());
        quality.setHeight(track.getHeight());
        quality.setWidth(track.getWidth());
        quality.setFps(track.getFps());
        quality.setContainer(track.getProtocol());
        quality.setCodec(track.getFormat());
        quality.setBitrate(track.getFileSize());
        Map<String, Object> info = new HashMap<>();
        track.mergeMissingInto(info);
        if (!info.isEmpty()) {
            for (Map.Entry<String, Object> param : info.entrySet()) {
                if (param.getValue() != null) {
                    quality.putString(param.getKey(), param.getValue() + "");
                }
            }
        }
        return quality;
    }

    /**
     * Always returns a new list, which is empty when there is no map, when langCode is null, or
     * when langCode has no entry. With ignoreHidden set, options whose display is "2" are dropped:
     * displays "1", "2", "1" yield two options.
     */
    public List<StreamOption> getQualitiesFor(String langCode, boolean ignoreHidden, boolean ignored) {
        List<StreamOption> list = new ArrayList<>();
        if (qualityMap != null) {
            if (langCode != null) {
                List<StreamOption> options = qualityMap.get(langCode);
                if (options != null) {
                    for (StreamOption option : options) {
                        if (ignoreHidden) {
                            if (!"2".equals(option.getDisplay())) {
                                list.add(option);
                            }
                        } else {
                            list.add(option);
                        }
                    }
                }
            }
        }
        return list;
    }
}
