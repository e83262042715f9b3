/*
 * Declares an empty public class with no fields or methods.
 */
package com.youku.player.plugins.playercore;

public class RealInterceptionWrapper {
}
