package com.youku.upsplayer.module;

/**
 * One audio language of a video, with the vid that plays in it.
 */
public class AudioLang {
    public String lang;
    public String langcode;
    public String vid;
}
