/*
 * Marks the starting state and calls start on the player each time it is entered.
 */
package com.youku.alixplayer.state;

import com.youku.alixplayer.IAlixPlayer;

public class StartingState extends BaseState {
    @Override
    public void enterAction(IAlixPlayer.State state) {
        super.enterAction(state);
        this.mAliplayer.start();
    }

    @Override
    public IAlixPlayer.State getState() {
        return IAlixPlayer.State.STATE_STARTING;
    }
}
