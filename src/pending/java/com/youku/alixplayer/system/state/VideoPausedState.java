/*
 * Video-paused state that pauses the player on every entry, after the listeners have been told of
 * the entry.
 */
package com.youku.alixplayer.system.state;

import com.youku.alixplayer.IAlixPlayer.State;

public class VideoPausedState extends BaseState {

	@Override
	public void enterAction(State fromState) {
		super.enterAction(fromState);
		player.pause();
	}

	@Override
	public State getState() {
		return State.STATE_VIDEO_PAUSED;
	}
}
