/*
 * Integer ids for three video codecs, with H264 as 0.
 */
package com.youku.playerservice.constants;

public interface VideoCodec {
    public static final int AV1 = 2;
    public static final int H264 = 0;
    public static final int H265 = 1;
}
