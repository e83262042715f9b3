package com.youku.upsplayer.module;

/**
 * A file attached to a video, such as a subtitle, by language.
 */
public class Attachment {
    public String lang;
    public String url;
}
