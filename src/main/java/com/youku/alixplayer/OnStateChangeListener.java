package com.youku.alixplayer;

/**
 * Told of each change of the player's state, with the state left and the state entered.
 */
public interface OnStateChangeListener {

    void onStateChange(IAlixPlayer.State oldState, IAlixPlayer.State newState);
}
