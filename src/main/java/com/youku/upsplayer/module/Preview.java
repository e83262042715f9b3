package com.youku.upsplayer.module;

/**
 * The preview thumbnails of a video.
 */
public class Preview {
    public String[] thumb;
    public String timespan;
}
