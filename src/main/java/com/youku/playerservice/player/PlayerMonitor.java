package com.youku.playerservice.player;

/**
 * The monitor of a media player's health; the media player holds one, and no part of it is called
 * yet.
 */
public class PlayerMonitor {
}
