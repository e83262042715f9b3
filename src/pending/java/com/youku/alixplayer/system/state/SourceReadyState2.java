/*
 * Source-ready state: on entry it logs, notifies listeners, and then hands its playlist to the
 * player as the data source.
 */
package com.youku.alixplayer.system.state;

import android.util.Log;

import com.youku.alixplayer.IAlixPlayer.State;
import com.youku.alixplayer.system.playlist.MediaPlaylist;

public class SourceReadyState2 extends BaseState {
	private MediaPlaylist playlist;
	
	public SourceReadyState2() {
	}
	
	public void setPlaylist(MediaPlaylist playlist) {
		this.playlist = playlist;
	}
	@Override
	public void enterAction(State fromState) {
		Log.d("StateSourceReady", "setDataSource playlist");
		super.enterAction(fromState);
		// setPlaylist must be called before entry, or the playlist passed here is still null.
		player.setDataSource(playlist);
	}

	@Override
	public State getState() {
		return State.STATE_SOURCE_READY;
	}
}
