package com.youku.oneplayer.videoinfo;

/**
 * Video codec of a stream; getValue is the stream's codec code (0 H264, 1 H265).
 */
public enum OPCodec {
    H264(0),
    H265(1);

    private final int value;

    OPCodec(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
