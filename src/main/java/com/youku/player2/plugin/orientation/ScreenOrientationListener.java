package com.youku.player2.plugin.orientation;

/**
 * Listens to a player's screen orientation; ScreenOrientationControl takes such listeners. No
 * caller defines a callback yet.
 */
public interface ScreenOrientationListener {
}
