package com.youku.uplayer;

/**
 * Registered with the player for the decoded audio; the player passes it to the core, and no code here calls it.
 */
public interface AudioCallback {
}
