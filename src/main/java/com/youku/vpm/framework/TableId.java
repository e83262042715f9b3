package com.youku.vpm.framework;

/**
 * The report tables of the play trackers; a builder made for one carries its name as the key.
 */
public enum TableId {
    ONECHANGE_QUALITY,
    ONECHANGE_SEEK,
    PLAY_ABNORMAL_DETAIL,
    PLAY_ABNORMAL_SUMMARY
}
