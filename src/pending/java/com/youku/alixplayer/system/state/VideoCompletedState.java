/*
 * Video-completed state that only performs the inherited listener notifications.
 */
package com.youku.alixplayer.system.state;

import com.youku.alixplayer.IAlixPlayer.State;

public class VideoCompletedState extends BaseState {

	@Override
	public State getState() {
		return State.STATE_VIDEO_COMPLETED;
	}

}
