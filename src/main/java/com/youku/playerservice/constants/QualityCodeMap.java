/*
 * Translates quality codes between the VideoQuality numbering and the UpsVideoQuality numbering,
 * using a fixed table of 24 pairs. toUpsQuality and toVideoQuality each scan PAIRS from the start
 * and return the partner of the first match. When nothing matches they return -1, which is UNKNOWN
 * in both schemes. The constructor is private, so the table entries are the only instances.
 */
package com.youku.playerservice.constants;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public final class QualityCodeMap {
    private static transient IpChange $ipChange;
    // Pairs of (VideoQuality, UpsVideoQuality) codes.
    private static QualityCodeMap[] PAIRS = {new QualityCodeMap(3, 99), new QualityCodeMap(5, 1), new QualityCodeMap(2, 2),
            new QualityCodeMap(1, 3), new QualityCodeMap(0, 4), new QualityCodeMap(4, 5), new QualityCodeMap(6, 6),
            new QualityCodeMap(12, 7), new QualityCodeMap(11, 8), new QualityCodeMap(10, 9), new QualityCodeMap(20, 10),
            new QualityCodeMap(14, 11), new QualityCodeMap(24, 12), new QualityCodeMap(16, 13), new QualityCodeMap(26, 14),
            new QualityCodeMap(40, 17), new QualityCodeMap(50, 18), new QualityCodeMap(44, 19), new QualityCodeMap(54, 20),
            new QualityCodeMap(46, 21), new QualityCodeMap(56, 22), new QualityCodeMap(99, 30), new QualityCodeMap(57, 23),
            new QualityCodeMap(57, 24)};
    private int upsQuality;
    private int videoQuality;

    private QualityCodeMap(int videoQuality, int upsQuality) {
        this.videoQuality = videoQuality;
        this.upsQuality = upsQuality;
    }

    /**
     * Because video code 57 appears in two pairs, the scan stops at (57, 23) and toUpsQuality(57)
     * gives 23, never 24; a code with no pair, such as 7, gives -1.
     */
    public static int toUpsQuality(int videoQuality) {
        if (AndroidInstantRuntime.support($ipChange, "9183")) {
            return ((Integer) $ipChange.ipc$dispatch("9183", new Object[]{new Integer(videoQuality)})).intValue();
        }
        for (QualityCodeMap qualityCodeMap : PAIRS) {
            if (qualityCodeMap.videoQuality == videoQuality) {
                return qualityCodeMap.upsQuality;
            }
        }
        return -1;
    }

    /**
     * Each direction reads its own column, so the same number can give different answers:
     * toVideoQuality(99) is 3 while toUpsQuality(99) is 30, and toVideoQuality(30) is 99.
     */
    public static int toVideoQuality(int upsQuality) {
        if (AndroidInstantRuntime.support($ipChange, "9176")) {
            return ((Integer) $ipChange.ipc$dispatch("9176", new Object[]{new Integer(upsQuality)})).intValue();
        }
        for (QualityCodeMap qualityCodeMap : PAIRS) {
            if (qualityCodeMap.upsQuality == upsQuality) {
                return qualityCodeMap.videoQuality;
            }
        }
        return -1;
    }
}
