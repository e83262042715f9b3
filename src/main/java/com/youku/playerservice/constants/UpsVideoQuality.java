/*
 * Quality codes in the Ups numbering, the side that QualityCodeMap converts VideoQuality codes to
 * and from. The named values cover every integer from 1 to 24, plus 30 for Dolby, 99 for auto and
 * -1 for unknown.
 */
package com.youku.playerservice.constants;

public interface UpsVideoQuality {
    public static final int VIDEO_QUALITY_3GPHD = 1;
    public static final int VIDEO_QUALITY_4K = 6;
    public static final int VIDEO_QUALITY_4K_HDR = 13;
    public static final int VIDEO_QUALITY_4K_HDR_HFR = 14;
    public static final int VIDEO_QUALITY_4K_PWHDR = 21;
    public static final int VIDEO_QUALITY_4K_PWHDR_HFR = 22;
    /**
     * Auto is 99 here but 3 in VideoQuality, where 99 means Dolby instead.
     */
    public static final int VIDEO_QUALITY_AUTO = 99;
    public static final int VIDEO_QUALITY_DOLBY = 30;
    public static final int VIDEO_QUALITY_HD = 3;
    public static final int VIDEO_QUALITY_HD2 = 4;
    public static final int VIDEO_QUALITY_HD2_HDR = 9;
    public static final int VIDEO_QUALITY_HD2_HDR_HFR = 10;
    public static final int VIDEO_QUALITY_HD2_PWHDR = 17;
    public static final int VIDEO_QUALITY_HD2_PWHDR_HFR = 18;
    public static final int VIDEO_QUALITY_HD3 = 5;
    /**
     * Both 23 and 24 convert to VideoQuality 57, which converts back only to 23, so 24 does not
     * survive a round trip: 24 → 57 → 23.
     */
    public static final int VIDEO_QUALITY_HD3_HBR = 23;
    public static final int VIDEO_QUALITY_HD3_HBR_AUTO = 24;
    public static final int VIDEO_QUALITY_HD3_HDR = 11;
    public static final int VIDEO_QUALITY_HD3_HDR_HFR = 12;
    public static final int VIDEO_QUALITY_HD3_PWHDR = 19;
    public static final int VIDEO_QUALITY_HD3_PWHDR_HFR = 20;
    public static final int VIDEO_QUALITY_HD_HDR = 8;
    public static final int VIDEO_QUALITY_HD_PWHDR = 16;
    /**
     * Codes 15 and 16 have no pair in QualityCodeMap, so toVideoQuality returns -1 for them.
     */
    public static final int VIDEO_QUALITY_SD = 2;
    public static final int VIDEO_QUALITY_SD_HDR = 7;
    public static final int VIDEO_QUALITY_SD_PWHDR = 15;
    public static final int VIDEO_QUALITY_UNKNOWN = -1;
}
