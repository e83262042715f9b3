/*
 * The state object behind STATE_MID_AD_PAUSED.
 */
package com.youku.alixplayer.state;

import com.youku.alixplayer.IAlixPlayer;

/**
 * Pauses the player on entry.
 */
public class MidAdPausedState extends BaseState {
    @Override
    public void enterAction(IAlixPlayer.State state) {
        super.enterAction(state);
        // Needs setAliplayer called before entry, since mAliplayer is null until then.
        this.mAliplayer.pause();
    }

    @Override
    public IAlixPlayer.State getState() {
        return IAlixPlayer.State.STATE_MID_AD_PAUSED;
    }
}
