package com.youku.uplayer;

/**
 * Told when the player starts preparing the video.
 */
public interface OnPreparingListener {

    void onPreparing();
}
