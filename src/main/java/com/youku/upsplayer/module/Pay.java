package com.youku.upsplayer.module;

/**
 * What playing the video costs.
 */
public class Pay {
    public boolean can_play;
    public int price;
    public int duration;
}
