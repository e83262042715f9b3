/*
 * Player service contract for the cellular playback tip strategy: it takes a PlayerContext and can
 * resume playback.
 */
package com.youku.player2.plugin.player3gTip;

import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.api.IPlayerService;

public interface IPlayer3gStrategy extends IPlayerService {

    /**
     * 继续播放
     */
    public void continuePlay();

    /**
     * 传入context
     *
     * @param playerContext
     */
    public void setPlayerContext(PlayerContext playerContext);

}
