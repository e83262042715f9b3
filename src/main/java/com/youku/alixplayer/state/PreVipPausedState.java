/*
 * Marks the pre-VIP-paused state and pauses the player on every entry, whatever state the machine
 * came from.
 */
package com.youku.alixplayer.state;

import com.youku.alixplayer.IAlixPlayer;

public class PreVipPausedState extends BaseState {
    @Override
    public void enterAction(IAlixPlayer.State state) {
        super.enterAction(state);
        this.mAliplayer.pause();
    }

    @Override
    public IAlixPlayer.State getState() {
        return IAlixPlayer.State.STATE_PRE_VIP_PAUSED;
    }
}
