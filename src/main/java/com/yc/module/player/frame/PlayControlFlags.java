/*
 * Holds per-player playback switches, storing autoplay inverted as a disabled flag.
 */
package com.yc.module.player.frame;

public class PlayControlFlags {
    //禁用自动播放
    public boolean autoPlayDisabled;

    public boolean pinned;

    public PlayControlFlags(boolean autoPlay) {
        this.autoPlayDisabled = !autoPlay;
    }
}
