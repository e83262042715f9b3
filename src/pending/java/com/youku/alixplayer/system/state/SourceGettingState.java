/*
 * Source-getting state that only performs the inherited listener notifications.
 */
package com.youku.alixplayer.system.state;

import com.youku.alixplayer.IAlixPlayer.State;

public class SourceGettingState extends BaseState {

	@Override
	public State getState() {
		return State.STATE_SOURCE_GETTING;
	}
}
