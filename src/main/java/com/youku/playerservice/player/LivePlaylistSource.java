package com.youku.playerservice.player;

import com.youku.alixplayer.BasePlaylistSource;
import com.youku.alixplayer.model.Playlist;

/**
 * The playlist of a live stream, handed to the player when the live stream switches; keyed by the
 * stream's URL.
 */
public class LivePlaylistSource extends BasePlaylistSource {

    private final String mSourceKey;

    public LivePlaylistSource(Playlist playlist, String sourceKey) {
        this.mPlayList = playlist;
        this.mSourceKey = sourceKey;
    }

    @Override
    public String getSourceKey() {
        return mSourceKey;
    }

    @Override
    public void preparePlaylist() {
        notifyPlaylistPrepared(mPlayList);
    }
}
