package com.youku.uplayer;

/**
 * Registered with the player for a switch of CDN; the player passes it to the core, and no code here calls it.
 */
public interface OnCdnSwitchListener {
}
