/*
 * Marks the stopped state and calls stop on the player each time it is entered.
 */
package com.youku.alixplayer.state;

import com.youku.alixplayer.IAlixPlayer;

public class StoppedState extends BaseState {
    @Override
    public void enterAction(IAlixPlayer.State state) {
        super.enterAction(state);
        this.mAliplayer.stop();
    }

    @Override
    public IAlixPlayer.State getState() {
        return IAlixPlayer.State.STATE_STOPPED;
    }
}
