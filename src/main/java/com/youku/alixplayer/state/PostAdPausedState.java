/*
 * Marks the post-ad-paused state and pauses the player on every entry, whatever state the machine
 * came from.
 */
package com.youku.alixplayer.state;

import com.youku.alixplayer.IAlixPlayer;

public class PostAdPausedState extends BaseState {
    @Override
    public void enterAction(IAlixPlayer.State state) {
        super.enterAction(state);
        this.mAliplayer.pause();
    }

    @Override
    public IAlixPlayer.State getState() {
        return IAlixPlayer.State.STATE_POST_AD_PAUSED;
    }
}
