package com.youku.upsplayer.module;

/**
 * The user who uploaded the video.
 */
public class Uploader {
    public String uid;
    public String username;
    public String zpd_url;
    public long fan_count;
    public Avatar avatar;

    /** The uploader's picture in its sizes. */
    public static class Avatar {
        public String large;
    }
}
