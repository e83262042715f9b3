/*
 * Marks the other-video-started state; on entry it calls start on the player only when resuming
 * from the other-video-paused state.
 */
package com.youku.alixplayer.state;

import com.youku.alixplayer.IAlixPlayer;

public class OtherVideoStartedState extends BaseState {
    @Override
    public void enterAction(IAlixPlayer.State state) {
        super.enterAction(state);
        if(state == IAlixPlayer.State.STATE_OTHER_VIDEO_PAUSED) {
            this.mAliplayer.start();
        }
    }

    @Override
    public IAlixPlayer.State getState() {
        return IAlixPlayer.State.STATE_OTHER_VIDEO_STARTED;
    }
}
