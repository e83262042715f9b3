package com.youku.alixplayer;

/**
 * Told of a media source preloaded ahead of its play.
 */
public interface IPreloadListener {
}
