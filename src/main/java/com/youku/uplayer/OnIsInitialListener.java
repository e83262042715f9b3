package com.youku.uplayer;

/**
 * Registered with the player for the core's initialisation; the player passes it to the core, and no code here calls it.
 */
public interface OnIsInitialListener {
}
