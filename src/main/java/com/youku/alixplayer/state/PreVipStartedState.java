/*
 * Marks the pre-VIP-started state; on entry it calls start on the player only when resuming from
 * pre-VIP-paused.
 */
package com.youku.alixplayer.state;

import com.youku.alixplayer.IAlixPlayer;

public class PreVipStartedState extends BaseState {
    @Override
    public void enterAction(IAlixPlayer.State state) {
        super.enterAction(state);
        if(state == IAlixPlayer.State.STATE_PRE_VIP_PAUSED) {
            this.mAliplayer.start();
        }
    }

    @Override
    public IAlixPlayer.State getState() {
        return IAlixPlayer.State.STATE_PRE_VIP_STARTED;
    }
}
