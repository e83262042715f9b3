package com.youku.alixplayer.state;

import com.youku.alixplayer.IAlixPlayer;
import com.youku.alixplayer.instances.Aliplayer;

/**
 * A state with the player its entry drives; entering and leaving do nothing unless a state says so.
 */
public abstract class BaseState implements IState {

    protected Aliplayer mAliplayer;

    public void setAliplayer(Aliplayer aliplayer) {
        this.mAliplayer = aliplayer;
    }

    @Override
    public void enterAction(IAlixPlayer.State fromState) {
    }

    @Override
    public void outerAction() {
    }
}
