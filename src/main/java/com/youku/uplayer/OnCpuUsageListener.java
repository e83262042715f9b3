package com.youku.uplayer;

/**
 * Registered with the player for the player's CPU usage; the player passes it to the core, and no code here calls it.
 */
public interface OnCpuUsageListener {
}
