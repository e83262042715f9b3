package com.youku.upsplayer.module;

/**
 * One segment of a video played before or after the main video.
 */
public class PreVideoSegs {
    public String cdn_url;
    public String rtmp_url;
    public int total_milliseconds_video;
}
