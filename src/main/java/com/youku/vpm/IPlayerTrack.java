package com.youku.vpm;

/**
 * The statistics side of a player: the track of the current play and the listeners told of its
 * events.
 */
public interface IPlayerTrack {

    ITrack getTrack();

    void addPlayerTrackListener(OnPlayerTrackListener listener);

    void removePlayerTrackListener(OnPlayerTrackListener listener);
}
