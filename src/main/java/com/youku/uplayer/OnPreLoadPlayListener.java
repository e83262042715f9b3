package com.youku.uplayer;

/**
 * Registered with the player for playing preloaded data; the player passes it to the core, and no code here calls it.
 */
public interface OnPreLoadPlayListener {
}
