/*
 * Marks the post-ad-started state; on entry it calls start on the player only when resuming from
 * post-ad-paused.
 */
package com.youku.alixplayer.state;

import com.youku.alixplayer.IAlixPlayer;

public class PostAdStartedState extends BaseState {
    @Override
    public void enterAction(IAlixPlayer.State state) {
        super.enterAction(state);
        if(state == IAlixPlayer.State.STATE_POST_AD_PAUSED) {
            this.mAliplayer.start();
        }
    }

    @Override
    public IAlixPlayer.State getState() {
        return IAlixPlayer.State.STATE_POST_AD_STARTED;
    }
}
