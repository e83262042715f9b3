package com.youku.upsplayer.module;

/**
 * One point on a video's timeline: its start, kind, texts and icons, and the video it leads to.
 */
public class Point {
    public String start;
    public String al;
    public String ctype;
    public String title;
    public String desc;
    public String cut_vid;
    public String textLinkTitle;
    public String textLinkIcon;
    public String tipsBtnText;
    public String tipsSubtitle;
    public String tipsTitle;
    public String tipsPicUrl;
    public String tipsDynamicPicUrl;
    public String tipsIcon;
    public String pointIcon;
    public String[] scene;
    public PointVideo pointVideo;

    /** The video a point leads to. */
    public static class PointVideo {
        public String vid;
        public String encode_vid;
        public String sysEntityType;
    }
}
