/*
 * The state object behind STATE_SOURCE_READY.
 */
package com.youku.alixplayer.state;

import com.youku.alixplayer.IAlixPlayer;
import com.youku.alixplayer.model.Playlist;

/**
 * Holds the playlist that became ready; no entry action.
 */
public class SourceReadyState extends BaseState {

    /**
     * Null until setPlaylist is called; the reference is kept as given, so later changes to that
     * Playlist show through getPlaylist.
     */
    private Playlist mPlaylist;

    public void setPlaylist(Playlist playlist) {
        this.mPlaylist = playlist;
    }

    public Playlist getPlaylist() {
        return this.mPlaylist;
    }

    @Override
    public IAlixPlayer.State getState() {
        return IAlixPlayer.State.STATE_SOURCE_READY;
    }
}
