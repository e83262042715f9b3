package com.youku.playerservice;

/**
 * Told when the player starts and stops buffering, without the statistics of the loading.
 */
public interface OnNoTrackLoadingStatusListener {

    void onNoTrackStartLoading();

    void onNoTrackEndLoading();
}
