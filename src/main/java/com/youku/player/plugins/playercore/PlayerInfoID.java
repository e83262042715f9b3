/*
 * Names integer codes for media info, seek and loading events, so callers can compare against
 * constants instead of raw numbers.
 */
package com.youku.player.plugins.playercore;

public interface PlayerInfoID {
    public static final int MEDIA_INFO_LAST_SPEED_UPDATE = 2018;
    public static final int MEDIA_INFO_M3U8_JSON_INFO = 375;
    public static final int MEDIA_INFO_NETWORK_SPEED_UPDATE = 2006;
    public static final int MEDIA_INFO_START_LOADING = 1003;
    public static final int MEDIA_SEEK_TO = -4;
}
