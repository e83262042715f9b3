/*
 * Marks the preparing state and asks the player to prepare each time it is entered.
 */
package com.youku.alixplayer.state;

import com.youku.alixplayer.IAlixPlayer;

public class PreparingState extends BaseState {
    @Override
    public void enterAction(IAlixPlayer.State state) {
        super.enterAction(state);
        this.mAliplayer.prepare();
    }

    @Override
    public IAlixPlayer.State getState() {
        return IAlixPlayer.State.STATE_PREPARING;
    }
}
