package com.youku.oneplayer.api;

import com.youku.oneplayer.PlayerContext;

/**
 * Something the player contexts of an activity register with, to receive its callbacks.
 */
public interface IPlayerContextRegister {

    void addPlayerContext(PlayerContext playerContext);

    void removePlayerContext(PlayerContext playerContext);
}
