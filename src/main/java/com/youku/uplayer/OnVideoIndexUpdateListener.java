package com.youku.uplayer;

/**
 * Registered with the player for a change of video index; the player passes it to the core, and no code here calls it.
 */
public interface OnVideoIndexUpdateListener {
}
