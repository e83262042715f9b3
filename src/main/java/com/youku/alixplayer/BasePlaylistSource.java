/*
 * Subclasses fill mPlayList and call the protected methods, and each notification goes to the
 * single listener set through setOnMediaSourceUpdatedListener. Nothing is sent when no listener is
 * set, or after deinit has cleared it.
 */
package com.youku.alixplayer;

import com.youku.alixplayer.model.Period;
import com.youku.alixplayer.model.Playlist;

/**
 * A media source that holds its playlist and tells its listener of it and of changed periods.
 */
public abstract class BasePlaylistSource implements IMediaSource {

    protected Playlist mPlayList;
    private OnMediaSourceUpdatedListener mListener;

    @Override
    public void setOnMediaSourceUpdatedListener(OnMediaSourceUpdatedListener listener) {
        mListener = listener;
    }

    protected void notifyPlaylistPrepared(IPlaylist playlist) {
        if (mListener != null) {
            mListener.onPlaylistPrepared(this, playlist);
        }
    }

    protected void notifyPlaylistFailed() {
        if (mListener != null) {
            mListener.onPlaylistFailed();
        }
    }

    /**
     * Needs mPlayList set and index within its period list, else List.set throws; the period is
     * replaced before the listener hears of it.
     */
    protected void changePeriod(int index, Period period) {
        mPlayList.getPeriodList().set(index, period);
        if (mListener != null) {
            mListener.onPeriodUpdate(index, period);
        }
    }

    @Override
    public void deinit() {
        mListener = null;
    }
}
