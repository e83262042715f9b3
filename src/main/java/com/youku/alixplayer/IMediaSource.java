package com.youku.alixplayer;

/**
 * A source of the playlist the player plays. It tells its listener when the playlist is ready or failed.
 */
public interface IMediaSource {

    String getSourceKey();

    void setOnMediaSourceUpdatedListener(OnMediaSourceUpdatedListener listener);

    void preparePlaylist();

    void deinit();

    interface OnMediaSourceUpdatedListener {

        void onPeriodUpdate(int index, IPeriod period);

        void onPlaylistUpdate(IPlaylist playlist);

        void onPlaylistPrepared(IMediaSource source, IPlaylist playlist);

        void onPlaylistFailed();
    }
}
