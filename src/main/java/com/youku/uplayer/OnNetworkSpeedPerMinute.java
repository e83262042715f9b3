package com.youku.uplayer;

/**
 * Registered with the player for the network speed per minute; the player passes it to the core, and no code here calls it.
 */
public interface OnNetworkSpeedPerMinute {
}
