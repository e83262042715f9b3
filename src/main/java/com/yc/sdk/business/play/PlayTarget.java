/*
 * Holds the video id and mode a play request resolves to; the one-argument constructor leaves
 * videoId null.
 */
package com.yc.sdk.business.play;

/**
 * 播放目标
 */

public class PlayTarget {

    public String videoId;
    public String mode;

    public PlayTarget(String vid, String mode) {
        this.videoId = vid;
        this.mode = mode;
    }

    public PlayTarget(String mode) {
        this.mode = mode;
    }
}
