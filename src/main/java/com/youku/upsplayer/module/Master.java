package com.youku.upsplayer.module;

/**
 * A master playlist of one language.
 */
public class Master {
    public String language;
}
