package com.yc.module.player.data;

/**
 * One row of the player's "more" settings panel.
 */
public class MoreSettingItem {
    /**
     * 1 download, 2 duration manager, 3 eye protection, 4 single loop, 5 report.
     */
    public int type;
    /**
     * For the download row: whether the video may be downloaded.
     */
    public boolean isValid;
}
