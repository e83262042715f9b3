package com.youku.playerservice.data;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.text.TextUtils;

import com.youku.playerservice.constants.FileType;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Registry of the UPS stream types ("mp4hd2", "mp5hd3v3", "hls5hd_sdr", "audio", ...) with the
 * quality format (VideoQuality code), codec and HDR mode each stands for. Types the server
 * describes in stream_ext are registered at run time; others are read from the name.
 */
public class StreamTypes {
    private static final Map<String, StreamTypeInfo> TYPES = new ConcurrentHashMap<>();
    private static final Map<Integer, QualityDefinition> DEFINITIONS = new ConcurrentHashMap<>();
    private static Boolean h265Supported;
    private static Boolean fourKSupported;
    private static String dolbyStreamType;
    private static volatile String preferredCodec;

    static {
        int[][] heights = {{5, 240}, {2, 360}, {12, 360}, {1, 540}, {11, 540}, {0, 720}, {10, 720}, {20, 720},
                {40, 720}, {50, 720}, {4, 1080}, {14, 1080}, {24, 1080}, {44, 1080}, {54, 1080}, {57, 1080},
                {6, 2160}, {16, 2160}, {26, 2160}, {46, 2160}, {56, 2160}};
        for (int[] pair : heights) {
            DEFINITIONS.put(pair[0], new QualityDefinition(pair[0], pair[1]));
        }
    }

    /**
     * Returns the registered info of a stream type, or the one read from its name; null for a
     * null type or a name that names no quality.
     */
    public static StreamTypeInfo findByType(String streamType) {
        if (streamType == null) {
            return null;
        }
        StreamTypeInfo info = TYPES.get(streamType);
        if (info == null) {
            info = new StreamTypeInfo(streamType);
            if (info.format == -1) {
                return null;
            }
            TYPES.put(streamType, info);
        }
        return info;
    }

    /** The same as findByType. */
    public static StreamTypeInfo getStreamTypeInfo(String streamType) {
        return findByType(streamType);
    }

    /** The quality format (VideoQuality code) of a stream type; -1 when the type names none. */
    public static int getQualityValue(String streamType) {
        StreamTypeInfo info = findByType(streamType);
        return info != null ? info.format : -1;
    }

    /**
     * The rank of a quality format for sorting: the picture height it stands for; formats
     * without a height (audio, Dolby audio, unknown) rank 0.
     */
    public static int qualityRank(int format) {
        QualityDefinition definition = DEFINITIONS.get(format);
        return definition != null ? definition.resolution : 0;
    }

    public static void register(StreamTypeInfo info) {
        if (info != null && info.streamType != null) {
            TYPES.put(info.streamType, info);
        }
    }

    public static QualityDefinition findByFormat(int format) {
        return DEFINITIONS.get(format);
    }

    /**
     * True when the device has an HEVC decoder. The answer is looked up once.
     */
    public static boolean isH265Supported() {
        if (h265Supported == null) {
            boolean found = false;
            try {
                for (MediaCodecInfo codecInfo : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
                    if (codecInfo.isEncoder()) {
                        continue;
                    }
                    for (String type : codecInfo.getSupportedTypes()) {
                        if ("video/hevc".equalsIgnoreCase(type)) {
                            found = true;
                        }
                    }
                }
            } catch (Throwable e) {
                found = false;
            }
            h265Supported = found;
        }
        return h265Supported;
    }

    /** An HEVC decoder that takes 3840x2160. Looked up once. */
    public static synchronized boolean isFourKSupported() {
        if (fourKSupported == null) {
            boolean found = false;
            if (isH265Supported()) {
                try {
                    for (MediaCodecInfo codecInfo : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
                        if (codecInfo.isEncoder()) {
                            continue;
                        }
                        for (String type : codecInfo.getSupportedTypes()) {
                            if ("video/hevc".equalsIgnoreCase(type)) {
                                MediaCodecInfo.VideoCapabilities caps =
                                        codecInfo.getCapabilitiesForType(type).getVideoCapabilities();
                                if (caps != null && caps.isSizeSupported(3840, 2160)) {
                                    found = true;
                                }
                            }
                        }
                    }
                } catch (Throwable e) {
                    found = false;
                }
            }
            fourKSupported = found;
        }
        return fourKSupported;
    }

    /**
     * The Dolby stream types the device decodes, comma-separated: "atmos" needs an E-AC-3 JOC
     * decoder, "dolby" an E-AC-3 one; "" when there is none. Looked up once.
     */
    public static synchronized String getDolbyStreamType() {
        if (dolbyStreamType == null) {
            boolean eac3 = false;
            boolean joc = false;
            try {
                for (MediaCodecInfo codecInfo : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
                    if (codecInfo.isEncoder()) {
                        continue;
                    }
                    for (String type : codecInfo.getSupportedTypes()) {
                        if ("audio/eac3".equalsIgnoreCase(type)) {
                            eac3 = true;
                        } else if ("audio/eac3-joc".equalsIgnoreCase(type)) {
                            joc = true;
                        }
                    }
                }
            } catch (Throwable e) {
                eac3 = false;
                joc = false;
            }
            StringBuilder types = new StringBuilder();
            if (joc) {
                types.append("atmos");
            }
            if (eac3) {
                types.append(types.length() > 0 ? "," : "").append("dolby");
            }
            dolbyStreamType = types.toString();
        }
        return dolbyStreamType;
    }

    /** The codec the player prefers ("H264", "H265"); "H264" leaves h265 and 4k out of the capability. */
    public static void setPreferredCodec(String codec) {
        preferredCodec = codec;
    }

    /** What the device plays, as the requests ask: "h265", "4k" and the Dolby types, comma-separated. */
    public static String getStreamCapability() {
        StringBuilder builder = new StringBuilder();
        boolean h265 = isH265Supported() && !"H264".equalsIgnoreCase(preferredCodec);
        if (h265) {
            builder.append("h265");
        }
        if (h265 && isFourKSupported()) {
            builder.append(builder.length() > 0 ? "," : "").append("4k");
        }
        String dolby = getDolbyStreamType();
        if (!dolby.isEmpty()) {
            builder.append(builder.length() > 0 ? "," : "").append(dolby);
        }
        return builder.toString();
    }

    /**
     * What one stream type stands for. The name gives the defaults: "mp5"/"hls5" means H265,
     * "hd4" 4K, "hd3" 1080p, "hd2" 720p, "hd" 540p, "sd"/"flvhd" 360p, "3gphd" 240p; "hdr" and
     * "vision" set the HDR mode, "dolby"/"atmos" and "audio" the audio formats. The stream_ext
     * properties override them through the setters.
     */
    public static class StreamTypeInfo {
        public final String streamType;
        public int format;
        public boolean h265;
        public int hdrMode;
        public int frameRate;
        public int bitDepth = 8;
        private String colorSpace;
        private String vrType;

        public StreamTypeInfo(String streamType) {
            this.streamType = streamType;
            String name = streamType.toLowerCase();
            this.h265 = name.startsWith("mp5") || name.startsWith("hls5");
            this.hdrMode = name.contains("vision") ? 2 : (name.contains("hdr") ? 1 : 0);
            // "sdr" and "hdr" name the colour range, not the quality
            name = name.replace("sdr", "").replace("hdr", "");
            if (name.equals("audio")) {
                this.format = 9;
            } else if (name.contains("dolby") || name.contains("atmos")) {
                this.format = 99;
            } else if (name.contains("3gphd")) {
                this.format = 5;
            } else if (name.contains("hd4")) {
                this.format = hdrMode == 1 ? 16 : 6;
            } else if (name.contains("hd3")) {
                this.format = hdrMode == 1 ? 14 : 4;
            } else if (name.contains("hd2")) {
                this.format = hdrMode == 1 ? 10 : 0;
            } else if (name.contains("flvhd") || name.contains("sd")) {
                this.format = hdrMode == 1 ? 12 : 2;
            } else if (name.contains("hd")) {
                this.format = hdrMode == 1 ? 11 : 1;
            } else {
                this.format = -1;
            }
        }

        public int getVideoCodec() {
            return h265 ? 1 : 0;
        }

        public void setCodec(String codec) {
            this.h265 = "H265".equalsIgnoreCase(codec);
        }

        public void setQuality(int quality) {
            this.format = quality;
        }

        public void setColorSpace(String colorSpace) {
            this.colorSpace = colorSpace;
            if (!TextUtils.isEmpty(colorSpace) && !"sdr".equalsIgnoreCase(colorSpace)) {
                this.hdrMode = colorSpace.toLowerCase().contains("vision") ? 2 : 1;
            }
        }

        public void setBitDepth(int bitDepth) {
            this.bitDepth = bitDepth;
        }

        public void setVrType(String vrType) {
            this.vrType = vrType;
        }

        /** The FileType code of the stream: HLS for "hls"/"cmaf" types, FLV for "flv" ones, else MP4. */
        public int getFileType() {
            String name = streamType.toLowerCase();
            if (name.startsWith("hls") || name.startsWith("cmf")) {
                return FileType.HLS;
            }
            return name.startsWith("flv") ? FileType.FLV : FileType.MP4;
        }

        @Override
        public String toString() {
            return "StreamTypeInfo{type=" + streamType + ", format=" + format + ", h265=" + h265 + ", hdrMode=" + hdrMode
                    + ", bitDepth=" + bitDepth + ", colorSpace=" + colorSpace + ", vr=" + vrType + "}";
        }
    }
}
