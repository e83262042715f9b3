/*
 * Groups protocol constants under nested interfaces for audio effect, bit depth, codec, color
 * space, media type, VIP level and VR layout. Every Audioeffect, Colorspace and VR value begins
 * with an underscore, while Codec and Mediatype values have none. Bitdepth and VIP hold ints, and
 * the others hold strings.
 */
package com.youku.playerservice.constants;

/**
 * Nested interfaces of an interface are implicitly public and static, so a constant is reached as,
 * for example, UpsDataProtocolRule.Codec.Codec_H264.
 */
public interface UpsDataProtocolRule {

    /**
     * Each value here is a suffix string starting with an underscore, such as "_dolby5.1".
     */
    interface Audioeffect {
        public static final String Audio_5_1 = "_5.1";
        public static final String Audio_atmos5_1 = "_atmos5.1";
        public static final String Audio_cingo = "_cingo";
        public static final String Audio_dolby5_1 = "_dolby5.1";
        public static final String Audio_mpegh = "_mpegh";
    }

    interface Bitdepth {
        public static final int Bitdepth_10 = 10;
        public static final int Bitdepth_8 = 8;
    }

    interface Codec {
        public static final String Codec_AV1 = "AV1";
        public static final String Codec_AVS2 = "AVS2";
        public static final String Codec_H264 = "H264";
        public static final String Codec_H265 = "H265";
        public static final String Codec_H266 = "H266";
        public static final String Codec_VP9 = "VP9";
    }

    interface Colorspace {
        public static final String cs_hdr = "_hdr";
        public static final String cs_pwsdr = "_pwsdr";
        public static final String cs_sdr = "_sdr";
        public static final String cs_vision = "_vision";
    }

    interface Mediatype {
        public static final String Media_cmaf = "cmaf";
        public static final String Media_cmfv = "cmfv";
        public static final String Media_flv = "flv";
        public static final String Media_hls = "hls";
        public static final String Media_mp = "mp";
    }

    /**
     * Declares no constants.
     */
    interface Quality {
    }

    interface VIP {
        public static final int VIP_0 = 0;
        public static final int VIP_1 = 1;
    }

    interface VR {
        public static final String VR_6dof = "_6dof";
        public static final String VR_eac = "_eac";
        public static final String VR_nuo = "_nuo";
        public static final String VR_pyramid = "_pyramid";
    }
}
