package com.youku.playerservice.axp;

/**
 * The player instance of the AXP engine, which is not part of this build; the core plugin keeps a
 * field of this type and calls nothing on it.
 */
public class AxpPlayer {
}
