/*
 * Updates the VV source on a player context, optionally with extra string parameters.
 */
package com.yc.module.player.interfaces;

import com.youku.oneplayer.PlayerContext;

import java.util.HashMap;

public interface IPlayerUt {
    void updateVVSource(PlayerContext mPlayerContext);

    void updateVVSourceWithArgs(PlayerContext mPlayerContext, HashMap<String, String> params);
}
