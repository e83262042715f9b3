/*
 * Marks the pre-ad-started state; on entry it calls start only when resuming from pre-ad-paused.
 */
package com.youku.alixplayer.state;

import com.youku.alixplayer.IAlixPlayer;

public class PreAdStartedState extends BaseState {
	@Override
	public void enterAction(IAlixPlayer.State state) {
		super.enterAction(state);
		if(state == IAlixPlayer.State.STATE_PRE_AD_PAUSED) {
			this.mAliplayer.start();
		}
	}

	@Override
	public IAlixPlayer.State getState() {
		return IAlixPlayer.State.STATE_PRE_AD_STARTED;
	}
}
