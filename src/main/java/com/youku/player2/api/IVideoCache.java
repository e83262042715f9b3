package com.youku.player2.api;

/**
 * The downloaded-video store a player may be given, consulted when a play result is built
 * (FileUtils2.createResult).
 */
public interface IVideoCache {
}
