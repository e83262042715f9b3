package com.youku.oneplayer.api;

/**
 * A service a plugin publishes on its PlayerContext (setServices) for other plugins to look up by
 * name (getServices).
 */
public interface IPlayerService {
}
