/*
 * Pre-VIP started state: after the listener callbacks it calls start on the player, but only when
 * resuming from the pre-VIP paused state.
 */
package com.youku.alixplayer.system.state;

import com.youku.alixplayer.IAlixPlayer.State;

public class PreVipStartedState extends BaseState {

	@Override
	public void enterAction(State fromState) {
		super.enterAction(fromState);
		if (fromState == State.STATE_PRE_VIP_PAUSED) {
			player.start();
		}
	}

	@Override
	public State getState() {
		return State.STATE_PRE_VIP_STARTED;
	}

}
