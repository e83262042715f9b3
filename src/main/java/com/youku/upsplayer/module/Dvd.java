package com.youku.upsplayer.module;

/**
 * The UPS answer's disc info: head and tail times, points, audio languages and features.
 */
public class Dvd {
    public String head;
    public String tail;
    public Point[] point;
    public AudioLang[] audiolang;
    public String[] video_features;
    /** The url of the extra ASS subtitle of a Lexue lesson. */
    public String lexue_ass_extra;
    public Attachment[] attachment;
}
