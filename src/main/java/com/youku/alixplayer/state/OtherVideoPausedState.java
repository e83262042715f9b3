/*
 * Marks the other-video-paused state and pauses the player on every entry, whatever state the
 * machine came from.
 */
package com.youku.alixplayer.state;

import com.youku.alixplayer.IAlixPlayer;

public class OtherVideoPausedState extends BaseState {
    @Override
    public void enterAction(IAlixPlayer.State state) {
        super.enterAction(state);
        this.mAliplayer.pause();
    }

    @Override
    public IAlixPlayer.State getState() {
        return IAlixPlayer.State.STATE_OTHER_VIDEO_PAUSED;
    }
}
