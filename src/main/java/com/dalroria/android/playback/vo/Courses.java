package com.dalroria.android.playback.vo;

/**
 * One course of a day's course list on the playback screen: a single video ("video") or a show
 * ("album"), with its tag and its picture.
 */
public class Courses {

    public String mTitle;
    public String mImg;
    /** Short tag shown beside the course; the lists show at most its first four characters. */
    public String mVideoTag;
    public String mVideoTagImg;
    /** "MUSIC" for an audio course, else the video's stream kind; empty when unknown. */
    public String mStreamType;
    /** "video" for a single video (mVideo), "album" for a show (mShowId). */
    public String mVideoType;
    public String mShowId;
    public Video mVideo;

    /** True when the course is this video or this show. */
    public boolean matches(String videoIdOrShowId) {
        if (videoIdOrShowId == null) {
            return false;
        }
        if (mVideo != null && videoIdOrShowId.equals(mVideo.mVid)) {
            return true;
        }
        return videoIdOrShowId.equals(mShowId);
    }
}
