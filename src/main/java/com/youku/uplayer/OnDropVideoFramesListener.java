package com.youku.uplayer;

/**
 * Registered with the player for dropped video frames; the player passes it to the core, and no code here calls it.
 */
public interface OnDropVideoFramesListener {
}
