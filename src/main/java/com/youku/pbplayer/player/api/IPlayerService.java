package com.youku.pbplayer.player.api;

/**
 * A service a plugin publishes on its PbPlayerContext for other plugins to look up by name.
 */
public interface IPlayerService {
}
