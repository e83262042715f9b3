/*
 * Marks the mid-ad-started state; on entry it calls playIsolatePeriod on the player only when the
 * previous state was mid-ad-paused.
 */
package com.youku.alixplayer.state;

import com.youku.alixplayer.IAlixPlayer;

public class MidAdStartedState extends BaseState {
	@Override
	public void enterAction(IAlixPlayer.State state) {
		super.enterAction(state);
		if(state == IAlixPlayer.State.STATE_MID_AD_PAUSED) {
			this.mAliplayer.playIsolatePeriod();
		}
	}

	@Override
	public IAlixPlayer.State getState() {
		return IAlixPlayer.State.STATE_MID_AD_STARTED;
	}
}
