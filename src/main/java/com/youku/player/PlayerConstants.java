package com.youku.player;

import com.youku.uplayer.LogTag;

/**
 * Log tags shared by the player plugins.
 */
public class PlayerConstants {

    public static final String TAG_PLAYER = LogTag.TAG_PLAYER;

    public static final String TAG_ORIENTATION = LogTag.TAG_PREFIX + "Orientation";
}
