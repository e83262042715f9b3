/*
 * Integer codes for remote playback state: playing, paused, stopped, transitioning.
 */
package com.youku.multiscreen;

public class MultiscreenState {
    public static final int PLAYING = 110;
    public static final int PAUSED = 111;
    public static final int STOPPED = 112;
    public static final int TRANSITION = 113;
}
