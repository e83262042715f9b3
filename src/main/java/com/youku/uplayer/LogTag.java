package com.youku.uplayer;

/**
 * Log tags of the player modules. Each tag starts with TAG_PREFIX, so one filter catches them all.
 */
public class LogTag {

    public static final String TAG_PREFIX = "YKPlayer.";

    public static final String TAG = TAG_PREFIX + "Main";

    public static final String TAG_PLAYER = TAG_PREFIX + "Player";

    public static final String TAG_TIME = TAG_PREFIX + "Time";

    public static final String TAG_AD = TAG_PREFIX + "Ad";

    public static final String TAG_ADV = TAG_PREFIX + "Adv";
}
