package com.youku.player.goplay;

/**
 * One audio language a video is offered in: its name, language code and the video id that plays
 * it. isDisplay marks the language being shown.
 */
public class Language {
    public String lang;
    public String langCode;
    public String vid;
    public boolean isDisplay;
}
