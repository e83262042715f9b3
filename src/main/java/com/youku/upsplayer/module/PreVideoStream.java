package com.youku.upsplayer.module;

/**
 * One stream of a video played before or after the main video.
 */
public class PreVideoStream {
    public String stream_type;
    public PreVideoSegs[] segs;
}
