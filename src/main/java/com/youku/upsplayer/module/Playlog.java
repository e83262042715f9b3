package com.youku.upsplayer.module;

/**
 * Where the user last stopped the video, and the caption language then shown.
 */
public class Playlog {
    public String lastpoint;
    public String captionLang;
    public boolean includeHistoryRecordAd;
}
