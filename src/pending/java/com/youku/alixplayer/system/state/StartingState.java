/*
 * Starting state that calls start on the player on every entry, after the listener callbacks. The
 * player must already be set.
 */
package com.youku.alixplayer.system.state;

import com.youku.alixplayer.IAlixPlayer.State;

public class StartingState extends BaseState {

	@Override
	public void enterAction(State fromState) {
		super.enterAction(fromState);
		player.start();
	}

	@Override
	public State getState() {
		return State.STATE_STARTING;
	}

}
