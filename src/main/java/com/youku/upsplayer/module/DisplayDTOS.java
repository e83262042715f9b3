package com.youku.upsplayer.module;

/**
 * One span in which a watermark shows: start, duration, place and size.
 */
public class DisplayDTOS {
    public int start;
    public int duration;
    public int posX;
    public int posY;
    public int width;
    public int height;
}
