package com.youku.uplayer;

/**
 * Registered with the player for a network error; the player passes it to the core, and no code here calls it.
 */
public interface OnNetworkErrorListener {
}
