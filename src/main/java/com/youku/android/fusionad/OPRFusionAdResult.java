package com.youku.android.fusionad;

/** The outcome a fusion ad video reports to its FusionAdListener; getValue() is the code onError carries. */
public enum OPRFusionAdResult {
    OPR_AD_VIDEO_SUCCESS(0),
    OPR_AD_VIDEO_COMPLETED(1),
    OPR_AD_VIDEO_DEMUX_ERROR(2),
    OPR_AD_VIDEO_DECODE_ERR(3),
    OPR_AD_VIDEO_UNKNOWN_ERROR(4);

    private final int value;

    OPRFusionAdResult(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
