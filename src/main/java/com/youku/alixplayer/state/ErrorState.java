/*
 * The state object behind STATE_ERROR; leaving it does nothing either, as in BaseState.
 */
package com.youku.alixplayer.state;

import com.youku.alixplayer.IAlixPlayer;

/**
 * No entry action.
 */
public class ErrorState extends BaseState {
    @Override
    public IAlixPlayer.State getState() {
        return IAlixPlayer.State.STATE_ERROR;
    }
}
