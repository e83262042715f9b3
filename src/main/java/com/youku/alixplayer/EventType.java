package com.youku.alixplayer;

/**
 * The events that drive the player's state machine: calls from the app and reports from the engine.
 */
public enum EventType {
    SET_DATASOURCE,
    ON_INFO_READY,
    ON_INFO_FAILED,
    PREPARE,
    ON_PREPARED,
    START,
    PAUSE,
    STOP,
    RELEASE,
    ON_ERROR,
    ON_PRE_AD_START,
    ON_MID_AD_START,
    ON_POST_AD_START,
    ON_POST_AD_COMPLETION,
    ON_PRE_VIP_START,
    ON_OTHER_VIDEO_START,
    ON_VIDEO_START,
    ON_VIDEO_COMPLETION
}
