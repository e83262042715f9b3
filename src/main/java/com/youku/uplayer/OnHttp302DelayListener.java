package com.youku.uplayer;

/**
 * Registered with the player for the delay of HTTP redirects; the player passes it to the core, and no code here calls it.
 */
public interface OnHttp302DelayListener {
}
