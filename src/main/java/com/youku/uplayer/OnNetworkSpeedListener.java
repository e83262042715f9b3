package com.youku.uplayer;

/**
 * Told of the download speed the player measures.
 */
public interface OnNetworkSpeedListener {

    void onSpeedUpdate(int speed);
}
