package com.youku.playerservice.axp.item;

import com.youku.playerservice.data.StreamTypes;

/**
 * The quality and codec of a stream type, read from the stream type table of StreamTypes.
 */
public class FpsSettings {

    public static class QualityEntry {
        private final String streamType;
        private final Quality quality;
        private final Codec codec;
        private final int bitDepth;

        public QualityEntry(String streamType, Quality quality, Codec codec, int bitDepth) {
            this.streamType = streamType;
            this.quality = quality;
            this.codec = codec;
            this.bitDepth = bitDepth;
        }

        public String getStreamType() {
            return streamType;
        }

        public Quality getQuality() {
            return quality;
        }

        public Codec getCodec() {
            return codec;
        }

        public int getBitDepth() {
            return bitDepth;
        }
    }

    /** Null for a null type or one that names no quality. */
    public static QualityEntry getQualityEntry(String streamType) {
        StreamTypes.StreamTypeInfo info = StreamTypes.findByType(streamType);
        if (info == null) {
            return null;
        }
        return new QualityEntry(streamType, Quality.getQualityByUpsCode(info.format),
                info.h265 ? Codec.H265 : Codec.H264, info.bitDepth);
    }

    public static Quality getQualityByType(String streamType) {
        QualityEntry entry = getQualityEntry(streamType);
        return entry != null ? entry.getQuality() : Quality.UNKNOWN;
    }

    /** The frame rate of a stream type (what the items report as their bitrate); the default when unknown. */
    public static int parseBitrate(String streamType, int defaultFps) {
        StreamTypes.StreamTypeInfo info = StreamTypes.findByType(streamType);
        return info != null && info.frameRate > 0 ? info.frameRate : defaultFps;
    }
}
