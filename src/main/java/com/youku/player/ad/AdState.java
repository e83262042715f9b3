package com.youku.player.ad;

/**
 * Which part of a play is on screen: nothing yet, a pre-roll, mid-roll, full-screen or post-roll
 * ad, or the video itself.
 */
public enum AdState {
    INITIALIZE,
    PREAD,
    MIDAD,
    FULLAD,
    POST,
    REALVIDEO
}
