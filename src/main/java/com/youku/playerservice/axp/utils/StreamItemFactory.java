/*
 * Builds StreamInfo playback descriptors either from a fast-start URL's query parameters or from a
 * server Stream record. Quality, codec and bit depth come from FpsSettings lookups keyed by stream
 * type. The Stream path then copies size, dimensions, URL, language, extension fields and CDN
 * segments, and createStreamItemWithDrm finishes by attaching DRM key data. Each builder returns
 * null when it cannot identify the stream.
 */
package com.youku.playerservice.axp.utils;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.youku.playerservice.axp.item.Codec;
import com.youku.playerservice.axp.item.DrmType;
import com.youku.playerservice.axp.item.FastTsInfo;
import com.youku.playerservice.axp.item.FpsSettings;
import com.youku.playerservice.axp.item.HlsPlayItem;
import com.youku.playerservice.axp.item.MultiTrackStreamItem;
import com.youku.playerservice.axp.item.Quality;
import com.youku.playerservice.axp.item.SegmentInfo;
import com.youku.playerservice.axp.item.StreamInfo;
import com.youku.playerservice.axp.params.PlayParams;
import com.youku.upsplayer.module.Segs;
import com.youku.upsplayer.module.Stream;
import com.youku.upsplayer.module.Video;

import java.util.ArrayList;
import java.util.List;

/**
 * desc:视频流实体构造工厂
 */
public class StreamItemFactory {

    /**
     * Returns null when neither URL parameter yields a URL, or when parsing throws; in that case
     * the failure is logged against the session and params gets fastTsUrlRetry set to 57007.
     */
    public static StreamInfo fromFastTsUrl(PlayParams params, String fastTsUrl) {
        StreamInfo streamInfo = null;
        try {
            Uri uri = Uri.parse(fastTsUrl);
            String url = uri.getQueryParameter("streamurl");
            // A non-empty fastTsUrl parameter takes precedence over streamurl.
            if (!TextUtils.isEmpty(uri.getQueryParameter("fastTsUrl"))) {
                url = uri.getQueryParameter("fastTsUrl");
            }
            // This is copied before the URL check, so it is written even when no playlist is
            // built.
            params.put("dspSwitch", uri.getQueryParameter("dspSwitch"));
            if (!TextUtils.isEmpty(url)) {
                AxpLog.logSession(params.getSessionId(), "fastTsUrl=" + url);
                FastTsInfo playlist = FastTsInfo.parse(url);
                String type = playlist.getStreamType();
                int duration = playlist.getTotalDuration();

                // A stream type unknown to FpsSettings still yields a StreamInfo, which falls back
                // to UNKNOWN quality and H264.
                FpsSettings.QualityEntry qualityEntry = FpsSettings.getQualityEntry(type);
                Quality quality = Quality.UNKNOWN;
                Codec codec = Codec.H264;
                if (qualityEntry != null) {
                    quality = qualityEntry.getQuality();
                    codec = qualityEntry.getCodec();
                }
                streamInfo = new StreamInfo(quality, type, codec, duration);
                streamInfo.setPlaylist(playlist);

                params.putString("pagePlayMode",uri.getQueryParameter("playMode"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            AxpLog.logSession(params.getSessionId(), Log.getStackTraceString(e));
            params.putString("fastTsUrlRetry", "57007");
        }
        return streamInfo;
    }

    /**
     * Copies the extension fields onto streamInfo only when stream_ext is present; a start_time of
     * -1 leaves the segment duration untouched.
     */
    public static void applyStreamExt(Stream stream, StreamInfo streamInfo) {
        if (stream.stream_ext != null) {
            streamInfo.setAudioParam(stream.stream_ext.subtitle_lang);
            streamInfo.setAudioCodec(stream.stream_ext.hls_subtitle);
            streamInfo.setSubtitleLang(stream.stream_ext.hls_logo);
            streamInfo.setDrmLicenseUri(stream.stream_ext.uri);
            streamInfo.setAudioGroup(stream.stream_ext.dofConfigFile);
            streamInfo.setVideoGroup(stream.stream_ext.rotationAngle6dof);
            streamInfo.setExtras(stream.stream_ext.playconf);
            streamInfo.setToned(stream.stream_ext.toned);
            if (-1 != stream.stream_ext.start_time) {
                streamInfo.setSegmentDuration(stream.stream_ext.start_time);
            }
        }
    }

    /**
     * Returns null for a null stream or for a stream type with no FpsSettings entry. Unlike
     * createStreamItemWithDrm, it always builds a plain StreamInfo and attaches no DRM data.
     */
    public static StreamInfo fromStream(PlayParams params, Stream stream) {
        StreamInfo streamInfo = null;
        if (stream != null) {
            FpsSettings.QualityEntry qualityEntry = FpsSettings.getQualityEntry(stream.stream_type);
            if (null != qualityEntry) {
                // Quality is looked up again from the entry's own stream type. Duration is the
                // longer of the audio and video lengths, so 120500 ms of audio and 120000 ms of
                // video give 120500.
                streamInfo = new StreamInfo(FpsSettings.getQualityByType(qualityEntry.getStreamType()), qualityEntry.getStreamType(), qualityEntry.getCodec(), Math.max(stream.milliseconds_audio, stream.milliseconds_video));
                streamInfo.setLogo(stream.logo);
                streamInfo.setBitrate(stream.size);
                streamInfo.setWidth(stream.width);
                streamInfo.setHeight(stream.height);
                streamInfo.setUrl(stream.m3u8_url);
                streamInfo.setLangCode(stream.audio_lang);
                applyStreamExt(stream, streamInfo);
                streamInfo.setFs(stream.fs);
                streamInfo.setCmfvaFs(stream.cmfva_fs);
                streamInfo.setFsError(stream.fs_error);
                streamInfo.setBitDepth(qualityEntry.getBitDepth());
                List<SegmentInfo> segments = new ArrayList<>();
                if (stream.segs != null) {
                    for (Segs seg : stream.segs) {
                        // A segment is kept if it has either a CDN or an RTMP URL, but only the
                        // CDN URL goes into SegmentInfo, so an RTMP-only segment carries a null
                        // URL.
                        if (seg != null && (seg.cdn_url != null || seg.rtmp_url != null)) {
                            SegmentInfo segment = new SegmentInfo(seg.cdn_url, seg.total_milliseconds_video);
                            segment.setIndex(seg.ad);
                            segment.setStartTime(seg.size);
                            segments.add(segment);
                        }
                    }
                }
                // An absent segs list yields an empty segment list, not null.
                streamInfo.setSegments(segments);
            }
        }
        return streamInfo;
    }

    private static void applyDrm(String drmKey, String preRoll, Stream stream, StreamInfo streamInfo) {
        if (stream.stream_ext != null) {
            DrmType drmType = DrmType.getDrmByStr(stream.drm_type);
            switch (drmType) {
                case COPYRIGHT:
                    if (!TextUtils.isEmpty(stream.encryptR_server) && !TextUtils.isEmpty(stream.stream_ext.copyright_key)) {
                        String encryptKey = drmKey + "," + stream.encryptR_server + "," + stream.stream_ext.copyright_key;
                        if (!TextUtils.isEmpty(preRoll)) {
                            encryptKey += "," + preRoll;
                        }
                        streamInfo.setDrmKey(encryptKey);
                    }
                    break;
                case CHINA:
                    streamInfo.setDrmKey("drm_key_irdeto:" + stream.stream_ext.chinaDrmExtInf);
                    streamInfo.putString("skipCnt", stream.stream_ext.skipCnt + "");
                    break;
                case WIDEVINE:
                case WV_CENC:
                case WV_CBCS:
                    // This flag is set even when no key can be built.
                    streamInfo.putString("isWidevineDrm", "1");
                    if (!TextUtils.isEmpty(stream.encryptR_server) && !TextUtils.isEmpty(stream.stream_ext.copyright_key)) {
                        String encryptKey = drmKey + "," + stream.encryptR_server + "," + stream.stream_ext.copyright_key;
                        if (!TextUtils.isEmpty(preRoll)) {
                            encryptKey += "," + preRoll;
                        }
                        streamInfo.setDrmKey(encryptKey);
                    }
                    break;
            }

            // The raw drm_type string is stored for every type, including types the switch
            // ignores.
            streamInfo.setDrmType(stream.drm_type);
        }

    }

    /**
     * Passes a null preRoll, so any DRM key that gets built has just three comma-separated parts.
     */
    public static StreamInfo createStreamItem(Stream stream, Video video, String drmKey) {
        return createStreamItemWithDrm(stream, video, drmKey, null);
    }

    public static StreamInfo createStreamItemWithDrm(Stream stream, Video video, String drmKey, String preRoll) {
        FpsSettings.QualityEntry qualityEntry;
        // Audio streams are looked up by the media type "audio" rather than by their stream type.
        // A null entry or an empty stream_type returns null before any object is built.
        if ("audio".equals(stream.media_type)) {
            qualityEntry = FpsSettings.getQualityEntry(stream.media_type);
        } else {
            qualityEntry = FpsSettings.getQualityEntry(stream.stream_type);
        }
        if (qualityEntry == null) return null;

        String streamType = stream.stream_type;
        if (TextUtils.isEmpty(streamType)) {
            return null;
        }

        // cmafVersion is 0 when no Video is given.
        int cmafVersion = video != null ? video.cmafVersion : 0;
        int duration = Math.max(stream.milliseconds_audio, stream.milliseconds_video);

        StreamInfo streamInfo;
        // The "auto" substring check runs before the CMAF prefix check, so a type matching both
        // becomes an HlsPlayItem. Its codec comes from stream.codec, compared case-insensitively,
        // and defaults to H264 for anything other than H265 or H266; no quality is passed to it.
        if (streamType.contains("auto")) {
            Codec codec = Codec.H264;
            if ("H265".equalsIgnoreCase(stream.codec)) {
                codec = Codec.H265;
            } else if ("H266".equalsIgnoreCase(stream.codec)) {
                codec = Codec.H266;
            }
            streamInfo = new HlsPlayItem(cmafVersion, streamType, codec, duration);
        } else if (StreamInfo.startsWithAny(streamType, StreamInfo.CMAF_PREFIXES)) {
            streamInfo = new MultiTrackStreamItem(cmafVersion, qualityEntry.getQuality(), streamType, qualityEntry.getCodec(), duration);
        } else {
            streamInfo = new StreamInfo(qualityEntry.getQuality(), streamType, qualityEntry.getCodec(), duration);
        }
        // Keeps the source Stream on the item under the key "stream".
        streamInfo.put("stream", stream);
        streamInfo.setBitDepth(qualityEntry.getBitDepth());
        streamInfo.setLogo(stream.logo);
        streamInfo.setBitrate(stream.size);
        streamInfo.setWidth(stream.width);
        streamInfo.setHeight(stream.height);
        streamInfo.setUrl(stream.m3u8_url);
        streamInfo.setLangCode(stream.audio_lang);
        applyStreamExt(stream, streamInfo);
        streamInfo.setFs(stream.fs);
        streamInfo.setCmfvaFs(stream.cmfva_fs);
        streamInfo.setFsError(stream.fs_error);
        List<SegmentInfo> segments = new ArrayList<>();
        if (stream.segs != null) {
            for (Segs seg : stream.segs) {
                if (seg != null && (seg.cdn_url != null || seg.rtmp_url != null)) {
                    SegmentInfo segment = new SegmentInfo(seg.cdn_url, seg.total_milliseconds_video);
                    segment.setIndex(seg.ad);
                    segment.setStartTime(seg.size);
                    segments.add(segment);
                }
            }
        }
        streamInfo.setSegments(segments);

        // drm mode
        applyDrm(drmKey, preRoll, stream, streamInfo);
        return streamInfo;
    }
}
