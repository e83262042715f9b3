package com.youku.upsplayer.module;

/**
 * A video played before the main video, by its streams.
 */
public class PreVideoInfo {
    public PreVideoStream[] stream;
}
