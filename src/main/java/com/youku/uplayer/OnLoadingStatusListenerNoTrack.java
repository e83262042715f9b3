package com.youku.uplayer;

/**
 * Told when the player starts and stops buffering, for listeners that keep no statistics.
 */
public interface OnLoadingStatusListenerNoTrack {

    void onStartLoading();

    void onEndLoading();
}
