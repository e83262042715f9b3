/*
 * Names stream file formats, each bound to a fixed integer code that getCode returns.
 */
package com.youku.playerservice.constants;

public enum FileFormat {
    MP4(0), HLS(1), FLV(3), MP5(4), RTP(6), ARTP(7), LHLS(8), GRTN(9);
    int code;

    FileFormat(int i) {
        this.code = i;
    }

    public int getCode() {
        return this.code;
    }
}
