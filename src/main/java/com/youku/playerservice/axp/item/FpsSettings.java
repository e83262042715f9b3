package com.youku.playerservice.axp.item;

import com.youku.playerservice.data.StreamTypes;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The quality and codec of a stream type: from the stream descriptions the UPS sent (added with
 * addQualityEntry), else read from the stream type table of StreamTypes.
 */
public class FpsSettings {
    private static final Map<String, QualityEntry> ENTRIES = new ConcurrentHashMap<>();

    public static class QualityEntry {
        private final String streamType;
        private final Quality quality;
        private final Codec codec;
        private final int bitDepth;
        private final HdrType hdrType;
        private int fps;
        private int resolution;

        public QualityEntry(String streamType, Quality quality, Codec codec, int bitDepth) {
            this(streamType, quality, codec, HdrType.NO_HDR, bitDepth);
        }

        public QualityEntry(String streamType, Quality quality, Codec codec, HdrType hdrType, int bitDepth) {
            this.streamType = streamType;
            this.quality = quality;
            this.codec = codec;
            this.hdrType = hdrType;
            this.bitDepth = bitDepth;
        }

        public HdrType getHdrType() {
            return hdrType;
        }

        /** The frame rate; 0 when the description gave none. */
        public int getFps() {
            return fps;
        }

        public void setFps(int fps) {
            this.fps = fps;
        }

        /** The picture height; 0 when the description gave none. */
        public int getResolution() {
            return resolution;
        }

        public void setResolution(int resolution) {
            this.resolution = resolution;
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
        QualityEntry entry = streamType != null ? ENTRIES.get(streamType) : null;
        if (entry != null) {
            return entry;
        }
        StreamTypes.StreamTypeInfo info = StreamTypes.findByType(streamType);
        if (info == null) {
            return null;
        }
        return new QualityEntry(streamType, Quality.getQualityByUpsCode(info.format),
                info.h265 ? Codec.H265 : Codec.H264, info.bitDepth);
    }

    /** Registers the entry the UPS described for its stream type; a later one replaces it. */
    public static void addQualityEntry(QualityEntry entry) {
        if (entry != null && entry.getStreamType() != null) {
            ENTRIES.put(entry.getStreamType(), entry);
        }
    }

    public static Quality getQualityByType(String streamType) {
        QualityEntry entry = getQualityEntry(streamType);
        return entry != null ? entry.getQuality() : Quality.UNKNOWN;
    }

    /** The frame rate of a stream type (what the items report as their bitrate); the default when unknown. */
    public static int parseBitrate(String streamType, int defaultFps) {
        QualityEntry entry = streamType != null ? ENTRIES.get(streamType) : null;
        if (entry != null && entry.getFps() > 0) {
            return entry.getFps();
        }
        StreamTypes.StreamTypeInfo info = StreamTypes.findByType(streamType);
        return info != null && info.frameRate > 0 ? info.frameRate : defaultFps;
    }
}
