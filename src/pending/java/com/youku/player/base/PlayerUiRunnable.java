/*
 * Runnable that retries playback through the activity's player UI control, which it reads at run
 * time, so the control must be set by then.
 */
package com.youku.player.base;

class PlayerUiRunnable implements Runnable {
	final YoukuBasePlayerActivity activity;

	PlayerUiRunnable(YoukuBasePlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.playerUiControl.retryPlay();
	}
}
