package com.youku.upsplayer.module;

/**
 * The fee kind of a video.
 */
public class Fee {
    public String paid_type;
}
