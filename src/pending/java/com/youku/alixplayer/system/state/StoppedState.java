/*
 * Stopped state that stops the player on entry. Unlike the released state, it assumes a player is
 * set.
 */
package com.youku.alixplayer.system.state;

import com.youku.alixplayer.IAlixPlayer.State;

public class StoppedState extends BaseState {

	@Override
	public void enterAction(State fromState) {
		super.enterAction(fromState);
		player.stop();
	}

	@Override
	public State getState() {
		return State.STATE_STOPPED;
	}
}
