package com.youku.player.goplay;

/**
 * One point on the play timeline of a video (ad cut, standard dot, tips), built from the play
 * info's points. start is in seconds, duration is the point's "al" length.
 */
public class Point {
    public double start;
    public String type;
    public String title;
    public String desc;
    public String cut_vid;
    public String vid;
    public int duration;
    public String sysEntityType;
    public String textLinkTitle;
    public String textLinkIcon;
    public String tipsBtnText;
    public String tipsSubtitle;
    public String tipsTitle;
    public String tipsPicUrl;
    public String tipsDynamicPicUrl;
    public String tipsIcon;
    public String pointIcon;
    /** Timeline offsets of an ad point, in milliseconds, as the ad side reads them. */
    public double startTime;
    public double rangeTime;
    public int offsetTime;
}
