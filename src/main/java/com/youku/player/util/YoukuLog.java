package com.youku.player.util;

/**
 * The player log under the name the media player core uses; every member is PlayerLog's.
 */
public class YoukuLog extends PlayerLog {
}
