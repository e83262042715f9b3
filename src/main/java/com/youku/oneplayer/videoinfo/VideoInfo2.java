package com.youku.oneplayer.videoinfo;

/**
 * The stream that is playing (duration, codec, size, segments, CDN domains), as OPVideoInfo holds
 * it; the data and its Segment are PlayInfo's.
 */
public class VideoInfo2 extends PlayInfo {

    public VideoInfo2(long milliseconds, OPQuality quality, String streamType,
            String langCode, String logo, String url, OPCodec opCodec) {
        super(milliseconds, quality, streamType, langCode, logo, url, opCodec);
    }
}
