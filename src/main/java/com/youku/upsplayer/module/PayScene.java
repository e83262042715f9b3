package com.youku.upsplayer.module;

/**
 * The pay scenes of a video.
 */
public class PayScene {
    public Scene[] scenes;
}
