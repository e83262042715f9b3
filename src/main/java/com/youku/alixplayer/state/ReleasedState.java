/*
 * Marks the released state; on entry it stops the player, skipping the call when no player has
 * been set.
 */
package com.youku.alixplayer.state;

import com.youku.alixplayer.IAlixPlayer;

public class ReleasedState extends BaseState {
    @Override
    public void enterAction(IAlixPlayer.State state) {
        super.enterAction(state);
        if(this.mAliplayer != null) {
            this.mAliplayer.stop();
        }
    }

    @Override
    public IAlixPlayer.State getState() {
        return IAlixPlayer.State.STATE_RELEASED;
    }
}
