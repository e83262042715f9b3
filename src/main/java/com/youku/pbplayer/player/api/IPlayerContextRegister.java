/*
 * Registration of player contexts, implemented by a dispatcher that forwards activity events to
 * each one.
 */
package com.youku.pbplayer.player.api;

import com.youku.pbplayer.player.PbPlayerContext;

public interface IPlayerContextRegister {

    void addPlayerContext(PbPlayerContext playerContext);

    void removePlayerContext(PbPlayerContext playerContext);
}
