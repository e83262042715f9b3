/*
 * Quality codes in the player's own numbering, converted to and from UpsVideoQuality codes by
 * QualityCodeMap. HDR variants are offsets from a base code: HDR adds 10, HDR with HFR adds 20,
 * PWHDR adds 40 and PWHDR with HFR adds 50. For example, 4K at 6 gives 16, 26, 46 and 56, and HD3
 * at 4 gives 14, 24, 44 and 54.
 */
package com.youku.playerservice.constants;

public interface VideoQuality {
    public static final int VIDEO_QUALITY_3GPHD = 5;
    public static final int VIDEO_QUALITY_4K = 6;
    public static final int VIDEO_QUALITY_4K_HDR = 16;
    public static final int VIDEO_QUALITY_4K_HDR_HFR = 26;
    public static final int VIDEO_QUALITY_4K_PWHDR = 46;
    public static final int VIDEO_QUALITY_4K_PWHDR_HFR = 56;
    public static final int VIDEO_QUALITY_AUTO = 3;
    public static final int VIDEO_QUALITY_DOLBY = 99;
    public static final int VIDEO_QUALITY_HD = 1;
    public static final int VIDEO_QUALITY_HD2 = 0;
    public static final int VIDEO_QUALITY_HD2_HDR = 10;
    public static final int VIDEO_QUALITY_HD2_HDR_HFR = 20;
    public static final int VIDEO_QUALITY_HD2_PWHDR = 40;
    public static final int VIDEO_QUALITY_HD2_PWHDR_HFR = 50;
    public static final int VIDEO_QUALITY_HD3 = 4;
    /**
     * 57 follows none of the offset patterns above.
     */
    public static final int VIDEO_QUALITY_HD3_HBR = 57;
    public static final int VIDEO_QUALITY_HD3_HDR = 14;
    public static final int VIDEO_QUALITY_HD3_HDR_HFR = 24;
    public static final int VIDEO_QUALITY_HD3_PWHDR = 44;
    public static final int VIDEO_QUALITY_HD3_PWHDR_HFR = 54;
    public static final int VIDEO_QUALITY_HD_HDR = 11;
    public static final int VIDEO_QUALITY_SD = 2;
    public static final int VIDEO_QUALITY_SD_HDR = 12;
    /**
     * 9 has no pair in QualityCodeMap, so toUpsQuality(9) returns -1.
     */
    public static final int VIDEO_QUALITY_SOUND = 9;
    public static final int VIDEO_QUALITY_UNKNOWN = -1;
}
