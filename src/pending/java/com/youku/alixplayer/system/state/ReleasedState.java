/*
 * Released state: on entry it notifies listeners and then stops the player. Unlike the other
 * states, it skips the stop when no player has been set.
 */
package com.youku.alixplayer.system.state;

import com.youku.alixplayer.IAlixPlayer.State;

public class ReleasedState extends BaseState {

	@Override
	public void enterAction(State fromState) {
		super.enterAction(fromState);
		if (player != null) {
			player.stop();			
		}
	}

	@Override
	public State getState() {
		return State.STATE_RELEASED;
	}

}
