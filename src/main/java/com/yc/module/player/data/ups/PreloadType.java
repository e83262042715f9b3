package com.yc.module.player.data.ups;

/**
 * What a play-info preload is keyed by; its name is stored as the request type of a preload record.
 */
public enum PreloadType {
    SHOW_ID,
    VIDEO_ID
}
