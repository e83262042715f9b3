package com.youku.playerservice.player;

import com.youku.alixplayer.BasePlaylistSource;
import com.youku.alixplayer.model.Playlist;

/**
 * A playlist handed to the player ahead of its play, by the key it was preloaded under.
 */
public class PreloadMediaSource extends BasePlaylistSource {

    private final String mSourceKey;

    public PreloadMediaSource(Playlist playlist, String sourceKey) {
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
