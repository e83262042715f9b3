package com.youku.alixplayer.state;

import com.youku.alixplayer.IAlixPlayer;

/**
 * One state of the player's state machine: entered from a state, left, and named by its State.
 */
public interface IState {

    void enterAction(IAlixPlayer.State fromState);

    void outerAction();

    IAlixPlayer.State getState();
}
