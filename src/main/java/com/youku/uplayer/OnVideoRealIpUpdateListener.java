package com.youku.uplayer;

/**
 * Registered with the player for the video server's real IP; the player passes it to the core, and no code here calls it.
 */
public interface OnVideoRealIpUpdateListener {
}
